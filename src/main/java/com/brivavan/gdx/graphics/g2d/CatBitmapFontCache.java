/*
 * Builds cached text one character at a time, spacing letters by their scaled advance plus
 * splitWidth.
 */
package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;

/**
 * 缓存一段已排好字形的文字，字母之间可另加splitWidth像素
 */
public class CatBitmapFontCache extends BitmapFontCache {

	public CatBitmapFontCache(CatBitmapFont font) {
		super(font);
	}

	public void setText(CharSequence str, float x, float y, float splitWidth) {
		// Clearing first makes each call replace the earlier text. Missing glyphs add nothing and
		// leave x unchanged.
		clear();
		BitmapFont.BitmapFontData data = getFont().getData();
		for (int i = 0; i < str.length(); i++) {
			BitmapFont.Glyph glyph = data.getGlyph(str.charAt(i));
			if (glyph == null) continue;
			addText(str.subSequence(i, i + 1), x, y);
			x += glyph.xadvance * data.scaleX + splitWidth;
		}
	}
}
