/*
 * A libGDX BitmapFont with a scale setter, extra spacing between letters, and wrapped drawing
 * whose HAlignment values map to libGDX Align flags.
 */
package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * 位图字库：整体缩放、字间距绘制、自动换行绘制
 */
public class CatBitmapFont extends BitmapFont {

	public enum HAlignment {
		LEFT(Align.left), CENTER(Align.center), RIGHT(Align.right);

		final int align;

		HAlignment(int align) {
			this.align = align;
		}
	}

	private final float initCapHeight;
	private final GlyphLayout bounds = new GlyphLayout();

	public CatBitmapFont(FileHandle fontFile, TextureRegion region, boolean flip) {
		super(fontFile, region, flip);
		// Captured at construction, before any setScale, so it keeps the unscaled cap height.
		initCapHeight = getCapHeight();
	}

	public void setScale(float scale) {
		getData().setScale(scale);
	}

	/** 未缩放时的大写字母高度 */
	public float getInitCapHeight() {
		return initCapHeight;
	}

	/** 绘制字符串，字母之间另加splitWidth像素 */
	public void draw(SpriteBatch batch, CharSequence str, float x, float y, float splitWidth) {
		if (splitWidth == 0) {
			draw(batch, str, x, y);
			return;
		}
		// Each character is drawn alone and x advances by its scaled xadvance plus splitWidth. For
		// example, xadvance 10 at scale 2 with splitWidth 3 moves x by 23 per letter.
		for (int i = 0; i < str.length(); i++) {
			Glyph glyph = getData().getGlyph(str.charAt(i));
			// Characters missing from the font are skipped without moving x.
			if (glyph == null) continue;
			draw(batch, str.subSequence(i, i + 1), x, y);
			x += glyph.xadvance * getData().scaleX + splitWidth;
		}
	}

	public GlyphLayout getBounds(CharSequence str, int start, int end) {
		// One GlyphLayout is reused, so the returned object is overwritten by the next call.
		bounds.setText(this, str.subSequence(start, end));
		return bounds;
	}

	public void drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth, HAlignment alignment) {
		// Passes wrap true, so libGDX breaks lines at wrapWidth.
		draw(batch, str, x, y, wrapWidth, alignment.align, true);
	}
}
