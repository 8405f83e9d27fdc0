/*
 * Gives J2ME-style font calls over the bitmap fonts that Graphics loads. getFont only records
 * style and size, and the matching CatBitmapFont is taken from the Graphics statics when a call
 * first needs it. While those statics are still null, height and widths fall back to a nominal
 * size per size code, and a later call tries again. String widths add splitWidth between letters,
 * and the offsets are only stored here.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;

/**
 * J2ME式字体：样式和大小，测量与绘制使用Graphics加载的位图字库（按样式在首次使用时关联）。
 * SIZE_SMALL/MEDIUM/LARGE 对应字库缩放 0.5/1/1.5 倍，大小32表示以像素计的TrueType大小（setTrueTypeSize）。
 * 字库尚未加载时（如Sys的静态初始化）按标称大小测量。
 */
public class Font {

	public static final int FACE_SYSTEM = 0;

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;
	static final int SIZE_TRUETYPE = 32;

	/** 标称行高（SIZE_MEDIUM，字库未加载时） */
	private static final int NOMINAL_HEIGHT = 16;

	/**
	 * Created on the first getDefaultFont call and shared afterwards.
	 */
	private static Font defaultFont;

	public CatBitmapFont bitmapFont;
	public int splitWidth;

	private int style;
	private int size = SIZE_MEDIUM;
	private int trueTypeSize = NOMINAL_HEIGHT;
	private float offX, offY;

	private final GlyphLayout layout = new GlyphLayout();

	public Font(CatBitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
	}

	public static Font getFont(int face, int style, int size) {
		// No bitmap font is attached yet; loaded picks one on first use.
		Font font = new Font(null);
		font.style = style;
		font.size = size;
		return font;
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	/** 关联Graphics按本字体样式加载的字库 */
	public void setBitmapFont() {
		// Bold is tested first, so STYLE_BOLD | STYLE_ITALIC (3) gets the bold font.
		if ((style & STYLE_BOLD) != 0) {
			bitmapFont = Graphics.bitmapFont_bold;
		} else if ((style & STYLE_ITALIC) != 0) {
			bitmapFont = Graphics.bitmapFont_italic;
		} else {
			bitmapFont = Graphics.bitmapFont_normal;
		}
	}

	public void setBitmapFont(CatBitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
	}

	private BitmapFont loaded() {
		// Stays null while Graphics has not loaded that font, so later calls try again.
		if (bitmapFont == null) {
			setBitmapFont();
		}
		return bitmapFont;
	}

	public int getSize() {
		// Called only to attach the font; the returned size does not depend on it.
		loaded();
		return size;
	}

	public int getTrueTypeSize() {
		return trueTypeSize;
	}

	public Font setTrueTypeSize(int trueTypeSize) {
		this.trueTypeSize = trueTypeSize;
		return this;
	}

	public float getHeight() {
		if (loaded() == null) {
			// Fallback used before fonts load: SIZE_LARGE gives 24, SIZE_SMALL gives 8, and
			// SIZE_TRUETYPE gives trueTypeSize.
			return nominalHeight();
		}
		return bitmapFont.getLineHeight();
	}

	private float nominalHeight() {
		// Any other size code, SIZE_MEDIUM included, falls to the default of 16.
		switch (size) {
			case SIZE_TRUETYPE:
				return trueTypeSize;
			case SIZE_LARGE:
				return NOMINAL_HEIGHT * 1.5f;
			case SIZE_SMALL:
				return NOMINAL_HEIGHT * .5f;
			default:
				return NOMINAL_HEIGHT;
		}
	}

	public float charWidth(char c) {
		if (loaded() == null) {
			// Uses the same fallback as the height, so each character counts as square before
			// fonts load.
			return nominalHeight();
		}
		BitmapFont.Glyph glyph = bitmapFont.getData().getGlyph(c);
		// Characters absent from the font count as zero wide.
		return glyph == null ? 0 : glyph.xadvance * bitmapFont.getData().scaleX;
	}

	public float substringWidth(String str, int offset, int len) {
		// offset and len index into str, so offset + len beyond its length throws.
		return stringWidth(str.substring(offset, offset + len));
	}

	/** 字符串宽度，含字间距splitWidth */
	public int stringWidth(String str) {
		if (str.length() == 0) {
			return 0;
		}
		if (loaded() == null) {
			// For example, 3 characters at SIZE_SMALL with splitWidth 2 give 8*3 + 2*2 = 28.
			return (int) (nominalHeight() * str.length() + splitWidth * (str.length() - 1));
		}
		layout.setText(bitmapFont, str);
		// Spacing goes only between letters, hence length - 1, and the sum is truncated to int.
		return (int) (layout.width + splitWidth * (str.length() - 1));
	}

	public float getOffX() {
		loaded();
		return offX;
	}

	public float getOffY() {
		return offY;
	}

	public void setOffset(float offX, float offY) {
		this.offX = offX;
		this.offY = offY;
	}

	public void setSplitWidth(int splitWidth) {
		this.splitWidth = splitWidth;
	}
}
