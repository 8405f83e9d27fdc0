/*
 * Exercises the static helpers of AndroidTools under Robolectric, some with a headless libGDX:
 * screen capture to PNG, HTTP download into a file, conversion of Android bitmaps to libGDX
 * pixmaps, vibration, asset reading, file copies, random ranges and carrier detection. Each test
 * stands alone; files go under target/test-data/util, and a local HTTP server created in the test
 * serves the download.
 */
package com.brivavan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.brivavan.Headless;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AndroidToolsTest {

	/**
	 * Output folder shared with the other util tests; each test creates it before writing.
	 */
	private static final File DIR = new File("target/test-data/util");

	/** makeCapture turns the frame buffer (RGBA bytes, read bottom-up) into an ARGB PNG, scaled when asked. */
	@Test
	public void makeCaptureWritesFrameBufferPng() throws IOException {
		Headless.start();
		// Fixes a 64x2 screen so the pixel values asserted below are known.
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 64; }
			@Override public int getHeight() { return 2; }
			@Override public int getBackBufferWidth() { return 64; }
			@Override public int getBackBufferHeight() { return 2; }
		};
		DIR.mkdirs();
		// Without an extension the helper appends .png.
		File png = AndroidTools.makeCapture("target/test-data/util/shot");
		assertEquals("shot.png", png.getName());
		BufferedImage img = ImageIO.read(png);
		assertEquals(64, img.getWidth());
		assertEquals(2, img.getHeight());
		// the double fills byte i with i: pixel 63 holds R,G,B,A = 252,253,254,255
		assertEquals(0xFFFCFDFE, img.getRGB(63, 0));
		// A row is 64 * 4 = 256 bytes, so with bytes counting modulo 256 both rows hold the same
		// values and match here.
		assertEquals(0xFFFCFDFE, img.getRGB(63, 1));
		// A scale of 0.5 halves both sides, 64x2 to 32x1; a name already ending in .png keeps it.
		BufferedImage half = ImageIO.read(AndroidTools.makeCapture("target/test-data/util/half.png", 0.5f));
		assertEquals(32, half.getWidth());
		assertEquals(1, half.getHeight());
	}

	/** downloadFile stores what the server sends; a missing file throws and leaves nothing behind. */
	@Test
	public void downloadFileFromServer() throws IOException {
		byte[] body = "brivavan".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/f.bin", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			DIR.mkdirs();
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			File dst = new File(DIR, "dl.bin");
			// Deleting first means the assertion sees only this run's download.
			dst.delete();
			AndroidTools.downloadFile(url + "/f.bin", dst.getPath());
			assertArrayEquals(body, Files.readAllBytes(dst.toPath()));
			// The data goes to the name plus "_temp" first, and that file must be gone once the
			// download completes.
			assertFalse(new File(DIR, "dl.bin_temp").exists());
			File missing = new File(DIR, "none.bin");
			try {
				// No context serves /none, so the server answers 404 and the helper throws.
				AndroidTools.downloadFile(url + "/none", missing.getPath());
				fail();
			} catch (IOException expected) {
			}
			assertFalse(missing.exists());
		} finally {
			server.stop(0);
		}
	}

	/** Bitmaps become Pixmaps (power-of-two size) and Gdx2DPixmaps with the same RGBA colours; images come from a size, a file and the assets. */
	@Test
	public void bitmapsAndImages() throws IOException {
		Headless.start();
		// Six ARGB pixels for a 3x2 bitmap; the last has distinct channels so the byte order
		// shows.
		int[] argb = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000, 0xFF102030};
		Bitmap bmp = Bitmap.createBitmap(argb, 3, 2, Bitmap.Config.ARGB_8888);
		Pixmap pix = AndroidTools.convertBitmapToPixmap(bmp);
		// The Pixmap width rounds 3 up to the next power of two, 4; the height 2 already is one.
		assertEquals(4, pix.getWidth());
		assertEquals(2, pix.getHeight());
		Gdx2DPixmap g2d = AndroidTools.convertBitmapToGdx2DPixmap(bmp);
		assertEquals(3, g2d.getWidth());
		assertEquals(2, g2d.getHeight());
		for (int i = 0; i < argb.length; i++) {
			// ARGB to RGBA: 0xFF102030 becomes 0x102030FF, the alpha moved to the low byte.
			int rgba = argb[i] << 8 | 0xFF;
			assertEquals(rgba, pix.getPixel(i % 3, i / 3));
			assertEquals(rgba, g2d.getPixel(i % 3, i / 3));
		}

		Bitmap made = AndroidTools.createImage(5, 7);
		assertEquals(5, made.getWidth());
		assertEquals(7, made.getHeight());
		assertEquals(Bitmap.Config.ARGB_8888, made.getConfig());

		DIR.mkdirs();
		File file = new File(DIR, "bmp.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap read = AndroidTools.createImage(file);
		assertEquals(3, read.getWidth());
		assertEquals(2, read.getHeight());
		assertEquals(0xFF0000FF, read.getPixel(2, 0));
		// A file that does not exist gives null rather than an exception.
		assertNull(AndroidTools.createImage(new File(DIR, "none.png")));

		Bitmap asset = AndroidTools.createImageFromAssets("/images/clock_font.png");
		assertTrue(asset.getWidth() > 0);
	}

	/** vibrate plays the pattern {10, time} once; getDataInputStream opens an asset (leading '/' dropped); copyFile copies a stream and a file. */
	@Test
	public void vibrateAssetsAndCopies() throws IOException {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(AndroidTools.vibrate(act, 300));
		Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[]{10, 300}, shadowOf(vibrator).getPattern());
		// A repeat index of -1 means the pattern plays once.
		assertEquals(-1, shadowOf(vibrator).getRepeat());

		byte[] asset;
		try (InputStream in = act.getAssets().open("images/clock_font.png")) {
			asset = readAll(in);
		}
		// Same asset with a leading '/', which the helper drops; the copy must match the bytes
		// read directly.
		DataInputStream dis = AndroidTools.getDataInputStream(act, "/images/clock_font.png");
		DIR.mkdirs();
		File copy = new File(DIR, "copy.png");
		copy.delete();
		assertTrue(AndroidTools.copyFile(dis, copy));
		assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
		assertNull(AndroidTools.getDataInputStream(act, "none.bin"));

		File copy2 = new File(DIR, "copy2.png");
		copy2.delete();
		assertTrue(AndroidTools.copyFile(copy.getPath(), copy2.getPath()));
		assertArrayEquals(asset, Files.readAllBytes(copy2.toPath()));
		// Copying a file onto itself returns false and leaves its content whole.
		assertFalse(AndroidTools.copyFile(copy.getPath(), copy.getPath()));
		assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
		// A missing source returns false.
		assertFalse(AndroidTools.copyFile(new File(DIR, "none.bin").getPath(), copy2.getPath()));
	}

	/** getRandom(max) is in [0,max), getRandomIn(min,max) in [min,max], both ends reached. */
	@Test
	public void randomRanges() {
		boolean[] seen = new boolean[8];
		// 2000 draws are enough to hit all six allowed values; seen[3] and seen[4] stay false
		// because neither range reaches them.
		for (int i = 0; i < 2000; i++) {
			int r = AndroidTools.getRandom(3);
			int in = AndroidTools.getRandomIn(5, 7);
			assertTrue(r >= 0 && r < 3 && in >= 5 && in <= 7 && AndroidTools.getRandom() >= 0);
			seen[r] = seen[in] = true;
		}
		assertArrayEquals(new boolean[]{true, true, true, false, false, true, true, true}, seen);
	}

	/** The carrier comes from the IMSI's first five digits. */
	@Test
	public void carrierFromImsi() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		// Each case pairs an IMSI with the expected carrier constant; a foreign number and a null
		// id both map to UNKNOWN.
		Object[][] cases = {{"460001234567890", AndroidTools.CM}, {"460021234567890", AndroidTools.CM},
				{"460011234567890", AndroidTools.CU}, {"460031234567890", AndroidTools.CT},
				{"310260123456789", AndroidTools.UNKNOWN}, {null, AndroidTools.UNKNOWN}};
		for (Object[] c : cases) {
			shadowOf(tm).setSubscriberId((String) c[0]);
			assertEquals(c[0] + "", c[1], AndroidTools.getSP(act));
			// getSPInChina is true exactly for the cases whose carrier is not UNKNOWN.
			assertEquals(c[0] + "", (Integer) c[1] != AndroidTools.UNKNOWN, AndroidTools.getSPInChina(act));
		}
	}

	/**
	 * Drains a stream into a byte array, 4 KB at a time.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
