package com.brivavan.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.SpriteBin;
import com.brivavan.engine.Sys;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Test support: writes a world in the world editor's format (DataManager, ShapeData, BodyData, ShapeInBody, DJointDef:
 * "PhysicsWorld", the shapes, one body of placed shapes, its joints and rects), and the art its shapes name.
 */
public final class WorldFile {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	/** Writes the sprite box_spr (.bin, free-rotate layout, one 32x32 frame) and its 64x64 image box_spr.png under Sys.spriteRoot. */
	public static void art() {
		new SpriteBin(true, "box_spr").module(0, 0, 0, 32, 32).frame(new int[][]{{0, -16, -16}}).action(0, 100)
				.write(new FileHandle(Sys.spriteRoot), "box_spr");
	}

	/**
	 * shapeSum must equal the number of ball and box calls that follow.
	 */
	public WorldFile(int shapeSum) throws IOException {
		out.writeUTF(DataManager.MIME);
		out.writeInt(shapeSum);
	}

	/** A circle; texture is an image (textured with its 32x32 corner) or NAME.spr (a sprite). */
	public WorldFile ball(float radius, float density, String texture) throws IOException {
		shape(ShapeData.ROUND, texture, density, radius);
		// A circle has no polygon vertices.
		out.writeInt(0);
		return this;
	}

	/** A square of 2*half pixels. */
	public WorldFile box(float half, float density, String texture) throws IOException {
		shape(ShapeData.POLYGON, texture, density, 32);
		out.writeInt(4);
		// The corners run from -half to half, so half 16 makes a 32 px square.
		for (float v : new float[]{-half, -half, half, -half, half, half, -half, half}) out.writeFloat(v);
		return this;
	}

	private void shape(int type, String texture, float density, float radius) throws IOException {
		out.writeUTF("shape");
		out.writeByte(type);
		// 1 marks a sprite and 0 an image.
		out.writeByte(texture.endsWith(".spr") ? 1 : 0);
		out.writeUTF(texture);
		// The texture region is the 32x32 corner of the image.
		for (int v : new int[]{0, 0, 32, 32}) out.writeInt(v);
		for (float v : new float[]{density, 0, 0.3f, radius}) out.writeFloat(v);
	}

	/** Starts the one body: a width x height world of placedSum placed shapes. */
	public WorldFile body(int width, int height, int placedSum) throws IOException {
		out.writeInt(1);
		out.writeUTF("body");
		out.writeInt(width);
		out.writeInt(height);
		// placedSum must equal the number of place calls that follow.
		out.writeInt(placedSum);
		return this;
	}

	/** Places shape at x, y (pixels, y down); extra: toX, toY, time (type 4) or radius, power, delay, threshold (type 5). */
	public WorldFile place(int shape, float x, float y, int physicsType, float... extra) throws IOException {
		out.writeByte(shape);
		for (float v : new float[]{x, y, 1, 1, 1, 0}) out.writeFloat(v);
		out.writeByte(physicsType);
		for (int i = 0; i < 5; i++) out.writeFloat(0);
		// The extras must match physicsType: three for type 4, four for type 5, none otherwise.
		// Otherwise every field after them is read out of place.
		for (float v : extra) out.writeFloat(v);
		return this;
	}

	public WorldFile joints(int sum) throws IOException {
		out.writeInt(sum);
		return this;
	}

	/** A joint of type (1 revolute, 8 weld, 11 wheel) between placed shapes a and b, anchored at ax, ay from a's centre. */
	public WorldFile joint(int type, int a, int b, float ax, float ay) throws IOException {
		out.writeInt(type);
		out.writeFloat(ax);
		out.writeFloat(ay);
		for (int i = 0; i < 6; i++) out.writeFloat(0);
		out.writeInt(a);
		out.writeInt(b);
		out.writeBoolean(false);
		// Revolute and wheel joints carry fields of their own; a weld has none.
		if (type == 1) {
			out.writeBoolean(false);
			out.writeFloat(0);
			out.writeFloat(0);
			out.writeBoolean(false);
			out.writeFloat(0);
			out.writeFloat(0);
		} else if (type == 11) {
			out.writeFloat(4);
			out.writeFloat(0.7f);
			out.writeBoolean(false);
			out.writeFloat(0);
			out.writeFloat(0);
		}
		return this;
	}

	/** The rects, each as type, x, y, width, height. */
	public WorldFile rects(int... typeXYWH) throws IOException {
		// Pass whole groups of five. The count written is length / 5, so an empty call writes no
		// rects.
		out.writeInt(typeXYWH.length / 5);
		for (int v : typeXYWH) out.writeInt(v);
		return this;
	}

	public DataManager load() {
		// Reads straight from the bytes, with no file needed.
		return DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	public void write(String path) {
		// Overwrites any file already at path.
		Gdx.files.local(path).writeBytes(bytes.toByteArray(), false);
	}
}
