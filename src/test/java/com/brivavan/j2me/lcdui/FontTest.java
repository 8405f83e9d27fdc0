/*
 * Checks how Font measures strings, before and after the bitmap font is loaded, at each size, with
 * letter spacing and with a TrueType size. writeFont writes a three-glyph font (a, b and X) with a
 * blank page image; other tests use it too.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivavan.Headless;
import com.brivavan.engine.Sys;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FontTest {

	/** A bitmap font whose glyphs a, b are 8 px wide and advance 8, and whose capital X is 12 px high. */
	public static void writeFont(FileHandle dir) {
		// Glyph ids 97, 98 and 88 are a, b and X in the .fnt format; b and X are 12 px high with a
		// 2 px yoffset.
		dir.child("font.fnt").writeString("info face=\"t\" size=16 bold=0 italic=0 charset=\"\" unicode=0 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=1,1\n"
				+ "common lineHeight=16 base=14 scaleW=64 scaleH=64 pages=1 packed=0\n"
				+ "page id=0 file=\"font.png\"\n"
				+ "chars count=3\n"
				+ "char id=97 x=0 y=0 width=8 height=8 xoffset=0 yoffset=6 xadvance=8 page=0 chnl=0\n"
				+ "char id=98 x=10 y=0 width=8 height=12 xoffset=0 yoffset=2 xadvance=8 page=0 chnl=0\n"
				+ "char id=88 x=20 y=0 width=10 height=12 xoffset=0 yoffset=2 xadvance=10 page=0 chnl=0\n", false);
		Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(dir.child("font.png"), pixmap);
		pixmap.dispose();
	}

	@Test
	public void measuresStringsWithTheLoadedFontAtEachSize() {
		// measured before any font is loaded, as Sys's static initialiser does
		Graphics.bitmapFont_normal = null;
		Font early = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		// With no font loaded, SIZE_LARGE already reports a height of 24.
		assertEquals(24, early.getHeight(), 0);

		Headless.start();
		Sys.setRootSuffix("target/test-data/font/");
		writeFont(new FileHandle(Sys.fontRoot));
		Graphics g = new Graphics();

		Font medium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		g.setFont(medium);
		assertEquals(16, medium.stringWidth("ab"));
		assertEquals("a line high, as before the font was loaded", 16, medium.getHeight(), 0);
		assertEquals(8, medium.charWidth('a'), 0);
		// From "xab", offset 2 with length 1 measures just "b", 8 px.
		assertEquals(8, medium.substringWidth("xab", 2, 1), 0);
		medium.setSplitWidth(3);
		// With a spacing of 3, "ab" measures 8 + 3 + 8 = 19; no spacing is added after the last
		// letter.
		assertEquals("letter spacing goes between the letters", 19, medium.stringWidth("ab"));

		Font large = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(large);
		// The same two glyphs measure 24 at the large size, 1.5 times the medium 16.
		assertEquals(24, large.stringWidth("ab"));

		Font trueType = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE * 2).setTrueTypeSize(24);
		g.setFont(trueType);
		assertEquals("a TrueType size is the capital height in pixels", 24, trueType.bitmapFont.getCapHeight(), 0);
		// A capital X height of 24 scales the 12 px glyph by 2, so "ab" measures 16 * 2 = 32.
		assertEquals(32, trueType.stringWidth("ab"));

		Graphics.initFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// After initFont with the small font, the large font's "ab" measures 8.
		assertEquals("a small font is half size", 8, large.stringWidth("ab"));
	}
}
