/*
 * Checks Graphics' drawing beyond anchors and clips: regions under each transform, scaled and cut
 * images, alpha and blending modes, shapes, anchored strings, the extra font, and DecalStage's
 * decals and updaters. Each test makes a fresh Graphics on a 480x800 screen with the test font.
 * Images are checked by reading quads back from the sprite batch (box), and shapes by taking the
 * bounding box of the shape renderer's last drawn vertices (shapeBox), both with y turned down.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.brivavan.Batch;
import com.brivavan.Headless;
import com.brivavan.SpriteBin;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** Graphics' drawing jobs beyond anchors and clips (GraphicsTest), and DecalStage. */
public class GraphicsDrawingTest {

	private Graphics g;
	private Image image;

	@Before
	public void setUp() throws Exception {
		Headless.start();
		Global.setScreenResolution(480, 800);
		Global.setDevSize(480, 800);
		Sys.setRootSuffix("target/test-data/graphics/");
		FontTest.writeFont(new FileHandle(Sys.fontRoot));
		Graphics.bitmapFont_normal = null;
		g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		image = Image.createImage(new Texture(new Pixmap(64, 32, Pixmap.Format.RGBA8888)));
	}

	/**
	 * The first four values of a quad from the batch, converted with a screen height of 800.
	 */
	private int[] box(int quad) {
		return Arrays.copyOf(Batch.quad(g, quad, 800), 4);
	}

	/** The box {left, top, right, bottom} (y down) of the points the shape renderer drew last. */
	private int[] shapeBox() {
		Object renderer = Batch.field(Batch.field(g, "shapeRenderer"), "renderer");
		float[] v = (float[]) Batch.field(renderer, "vertices");
		int size = (Integer) Batch.field(renderer, "vertexSize"), count = 0;
		// Only the last glDrawArrays call's vertex count is kept, so the box covers the shape
		// drawn last.
		for (String call : Headless.glCalls) if (call.startsWith("glDrawArrays")) count = Integer.parseInt(call.replaceAll(".*, (\\d+)]", "$1"));
		float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		for (int i = 0; i < count * size; i += size) {
			box[0] = Math.min(box[0], v[i]);
			// Renderer y points up, so it is flipped against the 800 px screen.
			box[1] = Math.min(box[1], 800 - v[i + 1]);
			box[2] = Math.max(box[2], v[i]);
			box[3] = Math.max(box[3], 800 - v[i + 1]);
		}
		return new int[]{Math.round(box[0]), Math.round(box[1]), Math.round(box[2]), Math.round(box[3])};
	}

	@Test
	public void drawsRegionsWithEachTransformAndImagesScaledOrCut() {
		g.begin();
		for (int t = 0; t < 8; t++) g.drawRegion(image, 16, 8, 32, 16, t, 100 + 40 * t, 200, 0);
		Batch.assertTransforms(g, 0, 100, 200, 32, 16, 800);
		// BOTTOM|HCENTER moves the 32x16 region up by its height and left by half its width: 100 -
		// 16 = 84 and 200 - 16 = 184.
		g.drawRegion(image, 0, 0, 32, 16, 0, 100, 200, Graphics.BOTTOM | Graphics.HCENTER);
		assertArrayEquals(new int[]{84, 184, 32, 16}, box(8));
		g.drawImage(image, 10, 20, 100, 50, Graphics.RIGHT | Graphics.VCENTER);
		// Scaled to 100x50 with RIGHT|VCENTER at 10,20: 10 - 100 = -90 and 20 - 25 = -5.
		assertArrayEquals(new int[]{-90, -5, 100, 50}, box(9));
		g.drawImage(Image.createImage(image, 8, 4, 20, 10, 0), 10, 20, 0);
		assertArrayEquals(new int[]{10, 20, 20, 10}, box(10));
		g.setAlpha(.5f);
		g.drawImage(image, 0, 0, 0);
		assertEquals(.5f, g.getColor().a, 0);
		g.setMultiply(true);
		// Multiply mode draws with GL_DST_COLOR as its source blend factor.
		assertEquals(GL20.GL_DST_COLOR, g.getBlendSrcFunc());
		g.setFilter(true);
		assertEquals(GL20.GL_ONE, g.getBlendDstFunc());
		g.setFilter(false);
		g.end();
	}

	@Test
	public void fillsDrawsLinesAndArcsWhereTheImagesGo() {
		g.begin();
		// The translation moves every shape below by (5,7): a rect at 10,20 of 100x50 spans 15 to
		// 115 and 27 to 77.
		g.translate(5, 7);
		g.setColor2D(0xff00ff00);
		g.fillRect(10, 20, 100, 50);
		assertArrayEquals(new int[]{15, 27, 115, 77}, shapeBox());
		Application app = Gdx.app;
		// A proxy Application reports iOS as its type and hands every other call to the real one;
		// the finally block restores it.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
				(proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.iOS : method.invoke(app, args));
		try {
			g.fillRect(10, 20, 100, 50);
			assertArrayEquals("on iOS a quad, translated once", new int[]{15, 27, 100, 50}, box(0));
		} finally {
			Gdx.app = app;
		}
		float[] xs = {10, 110, 10}, ys = {20, 20, 70};
		g.fillPolygon(xs, ys);
		g.fillPolygon(xs, ys);
		assertArrayEquals("the same polygon twice in the same place", new int[]{15, 27, 115, 77}, shapeBox());
		g.drawRect(10, 20, 100, 50);
		assertArrayEquals(new int[]{15, 27, 115, 77}, shapeBox());
		g.drawLine(0, 100, 50, 0);
		// The line from (0,100) to (50,0), moved by (5,7), spans x 5 to 55 and y 7 to 107.
		assertArrayEquals(new int[]{5, 7, 55, 107}, shapeBox());
		g.fillArc(100, 200, 50, 50, 0, 90);
		// The centre is (105,207) after the translation, with a radius of 50: x 105 to 155, y 157
		// to 207.
		assertArrayEquals("a quarter of a disc right of and above its centre", new int[]{105, 157, 155, 207}, shapeBox());
		g.drawArc(100, 200, 50, 50, 180, 270);
		int[] arc = shapeBox();
		assertArrayEquals("a quarter circle left of its centre", new int[]{55, 105, 50}, new int[]{arc[0], arc[2], arc[3] - arc[1]});
		g.fillArc360(100, 200, 64, 64, 0, 360);
		// The disc spans 128 px both ways: x 41 to 169 and y 207 to 335.
		assertArrayEquals("a whole disc", new int[]{41, 207, 169, 335}, shapeBox());
		g.end();
	}

	@Test
	public void drawsStringsAtTheirAnchorsAndLoadsTheExtraFont() {
		g.begin();
		g.drawWrapString("ab", 100, 50, 200, CatBitmapFont.HAlignment.LEFT, Color.WHITE);
		// With the default font, "ab" is drawn as two quads.
		assertEquals("before any setFont: the default font", 2, Batch.quads(g));
		g.end();
		g.begin();
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		g.setFont(font);
		g.drawString(font, "X", 100, 50, Graphics.LEFT | Graphics.TOP);
		assertArrayEquals(new int[]{100, 50, 10, 12}, box(0));
		g.drawString("X", 100, 50, Graphics.RIGHT | Graphics.BOTTOM);
		// RIGHT|BOTTOM moves the 10x12 X left by 10 and up by 12, to 90,38; the centre anchors
		// below move it by half, to 95,44.
		assertArrayEquals(new int[]{90, 38, 10, 12}, box(1));
		g.drawString("X", 100, 50, Graphics.HCENTER | Graphics.VCENTER);
		assertArrayEquals(new int[]{95, 44, 10, 12}, box(2));
		g.end();

		FileHandle fonts = new FileHandle(Sys.fontRoot);
		// The copies give the extra font name "digits" files to load.
		fonts.child("font.fnt").copyTo(fonts.child("digits.fnt"));
		fonts.child("font.png").copyTo(fonts.child("digits.png"));
		Graphics.setFontName("font", "font_bold", "font_italic", "digits");
		Graphics.needFontExtra1 = true;
		Graphics.bitmapFontExtra1 = null;
		try {
			// With needFontExtra1 set and no extra font loaded, the constructor loads digits as a
			// font separate from the normal one.
			new Graphics();
			assertNotSame(Graphics.bitmapFont_normal, Graphics.bitmapFontExtra1);
			assertEquals(10, Graphics.bitmapFontExtra1.getData().getGlyph('X').width);
		} finally {
			Graphics.needFontExtra1 = false;
			Graphics.setFontName("font", "font_bold", "font_italic", "font1");
		}
	}

	@Test
	public void decalStageShowsTheModulesOfAFrameAndRunsItsUpdaters() {
		// Module 0 is 32x16 from "body" and module 1 is 8x8 from "glow_filter", placed at
		// (-16,-16) and (10,20) in the frame.
		new SpriteBin(false, "body", "glow_filter").module(0, 0, 0, 32, 16).module(1, 0, 0, 8, 8)
				.frame(new int[][]{{0, -16, -16}, {1, 10, 20}}).action(0, 50)
				.write(new FileHandle(Sys.spriteRoot), "decal");
		Playerr p = new Playerr(Sys.spriteRoot + "decal");
		DecalStage stage = new DecalStage(480, 800);
		ArrayList<Decal> added = stage.addFrame(p.getFrame(0), false);
		assertEquals(2, added.size());
		assertEquals(0, added.get(0).getX(), 0);
		// A decal sits at its module's centre with y flipped: module 0 centred at (0,-8) gives
		// (0,8), and module 1 centred at (14,24) gives (14,-24).
		assertEquals(8, added.get(0).getY(), 0);
		assertEquals(14, added.get(1).getX(), 0);
		assertEquals(-24, added.get(1).getY(), 0);
		assertEquals("the _filter module is drawn additively", GL20.GL_ONE, (int) (Integer) Batch.field(added.get(1).getMaterial(), "dstBlendFactor"));
		final int[] updates = {0};
		stage.addUpdater(new Updater() {
			@Override
			public void update() {
				updates[0]++;
			}
		});
		stage.update();
		assertEquals(1, updates[0]);
		Headless.glCalls.clear();
		stage.render();
		int indices = 0;
		// Sums the index counts of all glDrawElements calls; two quads take six indices each.
		for (String call : Headless.glCalls) if (call.startsWith("glDrawElements")) indices += Integer.parseInt(call.split("[\\[,]")[2].trim());
		assertEquals("two quads", 12, indices);
		stage.clear();
		assertEquals(0, stage.decals.size());
		p.clear();
	}
}
