/*
 * Checks how Graphics maps y-down game coordinates onto a libGDX batch, where image anchors and
 * translation become quad corners in y-up coordinates and clips become GL scissor boxes in device
 * pixels. setUp sets a 480 × 800 game screen drawn on a 960 × 1600 device, so every scissor value
 * is twice its game value. Headless records GL calls as strings; the clip test clears that list
 * before each check so only the calls from the step under test are searched.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.Headless;
import com.brivavan.engine.Global;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GraphicsTest {

	private Graphics g;
	private Image image;

	@Before
	public void setUp() throws Exception {
		Headless.start();
		Global.setScreenResolution(480, 800);
		Global.setDevSize(960, 1600);
		g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		// A 20 × 10 image, so horizontal anchors shift the corner by up to 20 and vertical ones by
		// up to 10.
		image = Image.createImage(new Texture(new Pixmap(20, 10, Pixmap.Format.RGBA8888)));
	}

	/** The bottom left corner (y up) of the last quad put in the batch. */
	private float[] lastCorner() throws Exception {
		// Graphics is itself a SpriteBatch here, so its private vertex buffer is read by
		// reflection. Each quad takes 20 floats (four vertices of x, y, colour, u, v), so idx − 20
		// is the first float of the last quad.
		Field vertices = SpriteBatch.class.getDeclaredField("vertices");
		Field idx = SpriteBatch.class.getDeclaredField("idx");
		vertices.setAccessible(true);
		idx.setAccessible(true);
		float[] v = (float[]) vertices.get(g);
		int start = (Integer) idx.get(g) - 20;
		return new float[]{v[start], v[start + 1]};
	}

	@Test
	public void anchorsPlaceImagesAroundTheirPointInYDownCoordinates() throws Exception {
		g.begin();
		g.drawImage(image, 100, 100, 0);
		// Anchor 0 acts as top-left, so the y-up bottom is 800 − 100 − 10 = 690.
		assertArrayEquals(new float[]{100, 690}, lastCorner(), 0);
		g.drawImage(image, 100, 100, Graphics.RIGHT | Graphics.BOTTOM);
		// Right and bottom put the corner at x 100 − 20 = 80 and y 800 − 100 = 700.
		assertArrayEquals(new float[]{80, 700}, lastCorner(), 0);
		g.drawImage(image, 100, 100, Graphics.CENTER);
		// Centre shifts by half the size: x 100 − 10 = 90, y 800 − (100 − 5) − 10 = 695.
		assertArrayEquals(new float[]{90, 695}, lastCorner(), 0);
		g.translate(5, 7);
		g.drawImage(image, 100, 100, Graphics.LEFT_TOP);
		// Translation (5, 7) moves the point to (105, 107), so y is 800 − 107 − 10 = 683.
		assertArrayEquals(new float[]{105, 683}, lastCorner(), 0);
		g.setClip(0, 0, 480, 800);
		g.drawImage(image, 100, 100, Graphics.LEFT_TOP);
		assertArrayEquals("a clip keeps the translation", new float[]{105, 683}, lastCorner(), 0);
		g.end();
	}

	@Test
	public void clipsBecomeScissorsInDeviceCoordinates() {
		g.begin();
		Headless.glCalls.clear();
		g.setClip(10, 20, 100, 50);
		// Device pixels are twice game pixels and y turns up: x 10 × 2 = 20, y 1600 − (20 + 50) ×
		// 2 = 1460, size 200 × 100.
		assertTrue(Headless.glCalls.toString(), Headless.glCalls.contains("glScissor [20, 1460, 200, 100]"));
		assertTrue(Headless.glCalls.contains("glEnable [" + com.badlogic.gdx.graphics.GL20.GL_SCISSOR_TEST + "]"));
		g.setClip(200, 300, 10, 10);
		Headless.glCalls.clear();
		// Clearing after the second setClip leaves only the calls made by clipBack, which restores
		// the clip set before the last one.
		g.clipBack();
		assertTrue("the clip before the last comes back", Headless.glCalls.contains("glScissor [20, 1460, 200, 100]"));
		Headless.glCalls.clear();
		g.resetClip();
		assertFalse("the whole screen needs no scissor", Headless.glCalls.toString().contains("glScissor"));
		g.translate(5, 7);
		Headless.glCalls.clear();
		g.setClip(10, 20, 100, 50);
		// The translated origin (15, 27) gives x 30 and y 1600 − (27 + 50) × 2 = 1446.
		assertTrue("a clip is translated", Headless.glCalls.contains("glScissor [30, 1446, 200, 100]"));
		g.setClip(200, 300, 10, 10);
		Headless.glCalls.clear();
		g.clipBack();
		assertTrue(Headless.glCalls.contains("glScissor [30, 1446, 200, 100]"));
		g.end();
	}
}
