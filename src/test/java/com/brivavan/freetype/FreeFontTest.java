/*
 * Builds libGDX BitmapFonts from a TrueType file with FreeFont.createBitmapFont and checks which
 * glyphs they contain and the scale they were given.
 */
package com.brivavan.freetype;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.brivavan.Headless;
import com.brivavan.engine.Sys;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FreeFontTest {

	/** freetype/sans.ttf: DejaVu Sans (fonts-dejavu-core) cut down to A, x and é, its licence kept in its name table. */
	@Test
	public void makesABitmapFontOfTheTextsGlyphsFromATrueTypeFile() throws Exception {
		Headless.start();
		Sys.setRootSuffix("freetype/");
		// Arguments: the file under the font root, the text whose glyphs are needed, the size, and
		// the scale that ends up in scaleX.
		BitmapFont font = FreeFont.createBitmapFont("sans.ttf", "éé", 20, 1f);
		BitmapFont.Glyph e = font.getData().getGlyph('é'), a = font.getData().getGlyph('A');
		assertNotNull("a glyph of the text", e);
		assertNotNull("the ASCII glyphs are always there", a);
		assertNull("the file has no glyph for B", font.getData().getGlyph('B'));
		assertTrue(a.width > 8 && a.height > 8);
		assertEquals(1f, font.getData().scaleX, 0);
		assertEquals("the scale asked for", 2f, FreeFont.createBitmapFont("sans.ttf", "é", 20, 2f).getData().scaleX, 0);
		Sys.setRootSuffix("promote/");
		// This overload takes no file name; under the "promote/" root its font has a glyph for B,
		// which sans.ttf lacks.
		BitmapFont other = FreeFont.createBitmapFont("B", 20, 1.5f);
		assertNotNull("a font from another file has that file's glyphs", other.getData().getGlyph('B'));
		assertEquals(1.5f, other.getData().scaleX, 0);
	}
}
