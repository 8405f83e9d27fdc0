/*
 * Desktop version of the screen capture. It reads the current frame buffer and repacks RGBA bytes
 * into ARGB ints with byteToInt2. It then loads them into an AWT image and writes that image with
 * ImageIO, creating missing parent directories first.
 */
package com.brivavan.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScreenCapture {

	/**
	 * Used both as the file extension and as the ImageIO format name, so changing it changes both.
	 */
	public static String suffix = "png";


	public static File makeCapturePC(String path) throws IOException {
		if (!path.endsWith("." + suffix)) {
			path = path + "." + suffix;
		}

		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		int[] rgb = new int[w * h];
		byte[] frameBuffer = ScreenUtils.getFrameBufferPixels(true);
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = byteToInt2(frameBuffer[(i << 2) + 3],
					frameBuffer[(i << 2)], frameBuffer[(i << 2) + 1],
					frameBuffer[(i << 2) + 2]);
		}
		frameBuffer = null;
		// TYPE_3BYTE_BGR has no alpha channel, so setRGB drops the alpha byte and the saved image
		// is opaque.
		BufferedImage buf = new BufferedImage(w, h,
				BufferedImage.TYPE_3BYTE_BGR);
		buf.setRGB(0, 0, w, h, rgb, 0, w);
		rgb = null;
		File png = new File(path);
		if (png.getParentFile() != null && !png.getParentFile().exists()) {
			png.getParentFile().mkdirs();
		}
		if (png.exists()) {
			png.delete();
		}
		png.createNewFile();
		ImageIO.write(buf, suffix, png);
		return png;
	}

	public static int byteToInt2(byte b0, byte b1, byte b2, byte b3) {
		return (b0 & 0xFF) << 24 | (b1 & 0xFF) << 16 | (b2 & 0xFF) << 8
				| b3 & 0xFF;
	}

}
