/*
 * Checks that ScreenCapture.makeCapturePC turns a 2x2 frame buffer, read bottom row first, into a
 * PNG whose first row is the top of the screen. A fixed-size MockGraphics is swapped in, and the
 * previous one is restored afterwards.
 */
package com.brivavan.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.brivavan.Headless;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

public class ScreenCaptureTest {

	@Test
	public void writesTheFrameBufferAsAPngTopRowFirst() throws IOException {
		Headless.start();
		Graphics graphics = Gdx.graphics;
		// a 2 x 2 screen: the double fills the frame buffer (bottom row first) with bytes 0, 1, 2, ... as RGBA
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 2;
			}

			@Override
			public int getHeight() {
				return 2;
			}

			@Override
			public int getBackBufferWidth() {
				return 2;
			}

			@Override
			public int getBackBufferHeight() {
				return 2;
			}
		};
		try {
			// Bytes 0 to 7 are the bottom row and 8 to 15 the top, so the top-left pixel is
			// 08,09,0a, the next 0c,0d,0e and the bottom-left 00,01,02.
			File png = ScreenCapture.makeCapturePC("target/test-data/capture/shot");
			assertEquals("shot.png", png.getName());
			BufferedImage image = ImageIO.read(png);
			assertEquals(2, image.getWidth());
			// The mask drops alpha and compares RGB only.
			assertEquals(0x08090a, image.getRGB(0, 0) & 0xffffff);
			assertEquals(0x0c0d0e, image.getRGB(1, 0) & 0xffffff);
			assertEquals(0x000102, image.getRGB(0, 1) & 0xffffff);
		} finally {
			// Puts back the shared Gdx.graphics for other tests.
			Gdx.graphics = graphics;
		}
	}
}
