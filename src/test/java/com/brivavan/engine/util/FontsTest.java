/*
 * Tests the engine's drawing helpers for text: AniFont (characters drawn as sprite frames),
 * ImgFont (characters clipped from one image by scissor), Painter's outlined strings and part
 * images, Tool.cutString's line splitting and the string cache of CatBitmaoFontCacheInstance.
 * writeData writes a bitmap font, a two-module sprite and a blank image once for the class. Before
 * each test a Graphics subclass is made that logs each region it draws as "x,y wxh", so the tests
 * can compare draw positions as strings; other checks read the batch's quads and the scissor calls
 * logged by Headless.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.Batch;
import com.brivavan.Headless;
import com.brivavan.SpriteBin;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.gdx.graphics.g2d.CatBitmaoFontCacheInstance;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.FontTest;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AniFont, ImgFont, Painter and the cached strings of CatBitmaoFontCacheInstance. */
public class FontsTest {

	/**
	 * Filled by the Graphics made in recordingGraphics; a new instance of the test class starts
	 * with an empty list.
	 */
	private final List<String> drawn = new ArrayList<String>();
	private Graphics g;

	@BeforeClass
	public static void writeData() {
		Headless.start();
		Global.setScreenResolution(480, 800);
		Global.setDevSize(480, 800);
		Sys.setRootSuffix("target/test-data/fonts/");
		FontTest.writeFont(new FileHandle(Sys.fontRoot));
		// Module 0 is 8x8 and module 1 is 8x12, each shown by one frame centred on its origin;
		// these are the frames AniFont uses.
		new SpriteBin(false, "digits").module(0, 0, 0, 8, 8).module(0, 8, 0, 8, 12)
				.frame(new int[][]{{0, -4, -4}}).frame(new int[][]{{1, -4, -4}}).action(0, 50)
				.write(new FileHandle(Sys.spriteRoot), "digits");
		Pixmap chars = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(new FileHandle(Sys.imgRoot + "chars.png"), chars);
		chars.dispose();
	}

	/** A Graphics that records where regions are drawn (before the y flip) and with the test's bitmap font. */
	@Before
	public void recordingGraphics() {
		Sys.setRootSuffix("target/test-data/fonts/");
		// Cleared so that the new Graphics loads the font written under this root suffix.
		Graphics.bitmapFont_normal = null;
		g = new Graphics() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX,
							 float scaleY, float rotation) {
				// Logs the position and size truncated to int, before passing the call on, so the
				// region is still drawn.
				drawn.add((int) x + "," + (int) y + " " + (int) width + "x" + (int) height);
				super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			}
		};
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
	}

	@Test
	public void aniFontDrawsEachCharacterWithItsFrameUpToTheLast() {
		// '1' maps to frame 0 (8x8) and '2' to frame 1 (8x12). Drawing "21" at 100 puts the
		// characters at 100 and 110, a 10 px step.
		AniFont font = new AniFont(new Playerr(Sys.spriteRoot + "digits"), new char[]{'1', '2'}, 10, 8);
		g.begin();
		font.drawString(g, "21", 100, 50, Graphics.LEFT | Graphics.TOP);
		assertEquals("[100,50 8x12, 110,50 8x8]", drawn.toString());
		drawn.clear();
		// Each of the three other drawing paths draws the single '2' with the same 8x12 frame at
		// 0,0.
		font.drawString(g, "2", 0, 0, 0, 1f);
		font.drawString(g, "2", 0, 0, 0, 1f, 0xff0000);
		font.drawStringWithSplit(g, "2", 0, 0, 0, 1f, 100, AniFont.SPLIT_NONE, false);
		assertEquals("[0,0 8x12, 0,0 8x12, 0,0 8x12]", drawn.toString());
		g.end();
		font.clear();
	}

	@Test(timeout = 10000)
	public void textIsCutIntoLinesNoWiderThanTheWidth() {
		AniFont font = new AniFont(new Playerr(Sys.spriteRoot + "digits"), new char[]{'1', '2'}, 10, 8);
		g.begin();
		// With a width of 30, "1" goes at 0 and the space advances to 20. "2222" is 40 wide, so
		// its first '2' fills the rest of the line at 20, and the other three go at 0, 10 and 20
		// on the next line, 8 lower.
		font.drawStringWithSplit(g, "1 2222", 0, 0, Graphics.LEFT | Graphics.TOP, 1f, 30, AniFont.SPLIT_WORD, false);
		g.end();
		assertEquals("a word wider than the line fills it, then goes on below",
				"[0,0 8x8, 20,0 8x12, 0,8 8x12, 10,8 8x12, 20,8 8x12]", drawn.toString());
		font.clear();
		// The first argument is the width of each character: 35/10 gives three characters a line,
		// 5/2 gives two, and empty text is still one empty line.
		assertArrayEquals(new String[]{""}, Tool.cutString(10, "", 40));
		assertArrayEquals(new String[]{"abc", "def"}, Tool.cutString(10, "abcdef", 35));
		assertArrayEquals(new String[]{"ab", "cd", "e"}, Tool.cutString(2, "abcde", 5));
	}

	@Test
	public void imgFontClipsEachCharacterOutOfItsImage() throws IOException {
		// Characters "abcd" in 8x8 cells, two to a row, on the 16x16 image.
		ImgFont font = new ImgFont("abcd".toCharArray(), 8, 8, 2, Image.createImage(Sys.imgRoot + "chars.png"));
		g.begin();
		Headless.glCalls.clear();
		font.drawString(g, "CA", 100, 50, Graphics.LEFT | Graphics.TOP);
		g.end();
		// To draw 'c' (row 1, column 0) at 100,50, the whole image is drawn 8 px higher at 100,42;
		// 'A' draws glyph a at 108,50.
		assertEquals("c is the first of the second row", "[100,42 16x16, 108,50 16x16]", drawn.toString());
		List<String> scissors = new ArrayList<String>();
		for (String call : Headless.glCalls) if (call.startsWith("glScissor")) scissors.add(call);
		// Each scissor is the glyph's 8x8 cell with y flipped from the bottom: 800 - 50 - 8 = 742.
		assertEquals("[glScissor [100, 742, 8, 8], glScissor [108, 742, 8, 8]]", scissors.toString());
	}

	@Test
	public void painterOutlinesStringsAndDrawsPartsOfImages() throws IOException {
		g.begin();
		Painter.drawString(g, "ab", 100, 50, Graphics.LEFT | Graphics.TOP, 0xff000000, 0xffffffff);
		// Two characters drawn eight times for the outline and once for the string make 18 quads.
		assertEquals("eight outline copies and the string", 18, Batch.quads(g));
		float[] vertices = (float[]) Batch.field(g, "vertices");
		assertEquals(Color.BLACK.toFloatBits(), vertices[2], 0);
		// A quad takes 20 floats, so this reads the colour of quad 16, the first quad of the
		// string itself.
		assertEquals(Color.WHITE.toFloatBits(), vertices[16 * 20 + 2], 0);
		int[] first = Batch.quad(g, 0, 800);
		assertArrayEquals("the string is in the middle of its outline",
				new int[]{first[0] + 1, first[1] + 1}, Arrays.copyOf(Batch.quad(g, 16, 800), 2));
		Headless.glCalls.clear();
		// To show the 8x8 part at 8,8 at 200,300, the image is drawn at 192,292, and the scissor
		// clips it to 200, 800 - 300 - 8 = 492.
		Painter.drawPartImg(g, Image.createImage(Sys.imgRoot + "chars.png"), 200, 300, 8, 8, 8, 8);
		g.end();
		assertEquals("[192,292 16x16]", drawn.toString());
		assertTrue(Headless.glCalls.contains("glScissor [200, 492, 8, 8]"));
	}

	@Test
	public void cachedStringsAreLaidOutOnceAndDrawnWhereDrawStringPutsThem() {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Global.cacheFont = true;
		try {
			g.begin();
			CatBitmaoFontCacheInstance.drawString(g, "ab", 100, 50, Graphics.LEFT | Graphics.TOP, 0xffffffff, font);
			// Drawing the same string again reuses its cache entry, so the cache still holds one.
			CatBitmaoFontCacheInstance.drawString(g, "ab", 100, 50, Graphics.LEFT | Graphics.TOP, 0xffffffff, font);
			assertEquals(1, CatBitmaoFontCacheInstance.cache.size());
			Global.cacheFont = false;
			CatBitmaoFontCacheInstance.drawString(g, "ab", 100, 50, Graphics.LEFT | Graphics.TOP, 0xffffffff, font);
			assertEquals(1, CatBitmaoFontCacheInstance.cache.size());
			// The three calls drew two quads each, and every call's pair is at the same place.
			assertEquals(6, Batch.quads(g));
			for (int i = 0; i < 2; i++) {
				assertArrayEquals(Batch.quad(g, 4 + i, 800), Batch.quad(g, i, 800));
				assertArrayEquals(Batch.quad(g, 4 + i, 800), Batch.quad(g, 2 + i, 800));
			}
			g.end();
		} finally {
			// The flag is reset and the cache released even when an assertion fails, so other
			// tests start with no cache.
			Global.cacheFont = false;
			CatBitmaoFontCacheInstance.releaseFontCache();
		}
	}
}
