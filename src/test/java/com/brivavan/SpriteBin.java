package com.brivavan;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Test support: writes an animation .bin in the players' layout (images, modules, frames, actions; see
 * ActionGroup, Module, Frame, Action) and a flat 64x64 PNG for each image.
 */
public final class SpriteBin {

	private final String[] images;
	private final boolean freeRotate;
	private final ByteArrayOutputStream modules = new ByteArrayOutputStream(), frames = new ByteArrayOutputStream(),
			actions = new ByteArrayOutputStream();
	private int moduleSum, frameSum, actionSum;

	public SpriteBin(boolean freeRotate, String... images) {
		this.freeRotate = freeRotate;
		this.images = images;
	}

	/** An image module: the region x, y, w, h of image img. */
	public SpriteBin module(int img, int x, int y, int w, int h) {
		// DataOutputStream writes straight into the byte array, so no flush is needed.
		DataOutputStream out = new DataOutputStream(modules);
		try {
			out.writeByte(0);
			// writeShort keeps only the low 16 bits, so values must fit.
			out.writeShort(x);
			out.writeShort(y);
			out.writeShort(w);
			out.writeShort(h);
			out.writeByte(img);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		moduleSum++;
		return this;
	}

	/**
	 * A frame: modules as {moduleId, x, y[, transform]} and collision areas as {type, x, y, w, h}.
	 */
	public SpriteBin frame(int[][] placed, int[]... collides) {
		DataOutputStream out = new DataOutputStream(frames);
		try {
			// In freeRotate mode transform fields replace the transform byte, so m[3] is ignored.
			if (freeRotate) untransformed(out);
			out.writeShort(placed.length);
			for (int[] m : placed) {
				out.writeShort(m[0]);
				out.writeShort(m[1]);
				out.writeShort(m[2]);
				if (freeRotate) {
					untransformed(out);
				} else {
					out.writeByte(m.length > 3 ? m[3] : 0);
				}
			}
			// The count is one byte, so at most 255 areas.
			out.writeByte(collides.length);
			for (int[] c : collides) {
				// Each collision array is written whole, so each must hold exactly five values.
				for (int v : c) out.writeShort(v);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		frameSum++;
		return this;
	}

	/** Free-rotate transform fields (a frame's and each placed module's): no rotation, opaque, unscaled. */
	private static void untransformed(DataOutputStream out) throws IOException {
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeFloat(1);
		out.writeFloat(1);
		out.writeFloat(1);
		out.writeShort(0);
		out.writeShort(0);
	}

	/** An action: its frames as frameId, time (ms) pairs. */
	public SpriteBin action(int... frameTimes) {
		DataOutputStream out = new DataOutputStream(actions);
		try {
			out.writeByte(0);
			// frameTimes holds pairs; the count written is its length halved.
			out.writeShort(frameTimes.length / 2);
			for (int v : frameTimes) out.writeShort(v);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		actionSum++;
		return this;
	}

	/** Writes dir/name.bin and dir/IMAGE.png for each image. */
	public void write(FileHandle dir, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// The image count is one byte; the order of sections here must match the players'
			// layout.
			out.writeByte(images.length);
			for (String image : images) out.writeUTF(image);
			// Counts come from the builder calls, so every entry must go through module, frame or
			// action.
			out.writeShort(moduleSum);
			modules.writeTo(out);
			out.writeShort(frameSum);
			frames.writeTo(out);
			out.writeShort(actionSum);
			actions.writeTo(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// false overwrites an existing file.
		dir.child(name + ".bin").writeBytes(bytes.toByteArray(), false);
		for (String image : images) {
			Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
			pixmap.setColor(0xff8040ff);
			pixmap.fill();
			PixmapIO.writePNG(dir.child(image + ".png"), pixmap);
			pixmap.dispose();
		}
	}
}
