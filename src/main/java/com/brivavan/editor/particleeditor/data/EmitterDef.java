/*
 * Holds one particle emitter's settings for the editor as a shape type code plus position, size
 * and rotation. It saves them as a fixed binary record and turns them into a runtime emitter. The
 * type code indexes the name, label and class tables and picks the branch in getEmitter, so the
 * tables and the switch must keep the same order.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.CircleOutlineParticleEmitter;
import com.brivavan.particle.emitter.CircleParticleEmitter;
import com.brivavan.particle.emitter.IParticleEmitter;
import com.brivavan.particle.emitter.PointParticleEmitter;
import com.brivavan.particle.emitter.RectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RectangleParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EmitterDef extends PSTNode {
	public static final String[] TYPE_NAME = { "CircleOutlineParticleEmitter",
			"CircleParticleEmitter", "PointParticleEmitter",
			"RectangleOutlineParticleEmitter", "RectangleParticleEmitter" };

	/**
	 * Holds one label row per type code: column 0 is the type and columns 1 to 5 are x, y, width,
	 * height and rotate. "#NONE" marks a field that the type does not use.
	 */
	public static final String[][] PROPERTY_NAMES = {
			{ "type", "CenterX", "CenterY", "RadiusX", "RadiusY", "Rotate" },
			{ "type", "CenterX", "CenterY", "RadiusX", "RadiusY", "Rotate" },
			{ "type", "X", "Y", "#NONE", "#NONE", "Rotate" },
			{ "type", "X", "Y", "Width", "Height", "Rotate" },
			{ "type", "X", "Y", "Width", "Height", "Rotate" } };

	public static final Class[] TYPE_CLS = { CircleOutlineParticleEmitter.class,
			CircleParticleEmitter.class, PointParticleEmitter.class,
			RectangleOutlineParticleEmitter.class, RectangleParticleEmitter.class };

	public int type;
	public float x;
	public float y;
	public float width;
	public float height;
	public float rotate;

	public EmitterDef() {
		// A new definition starts as type 2, the point emitter.
		type = 2;
	}

	public void setCenter(int centerX, int centerY) {
		// circles and points are placed by their centre, rectangles by their top left corner
		x = type < 3 ? centerX : centerX - width / 2.0f;
		y = type < 3 ? centerY : centerY - height / 2.0f;
	}

	public String toString() {
		return TYPE_NAME[type];
	}

	/**
	 * Reads the 24-byte record that write produces: an int type, then five floats in field order.
	 */
	public void read(DataInputStream din) throws IOException {
		type = din.readInt();
		x = din.readFloat();
		y = din.readFloat();
		width = din.readFloat();
		height = din.readFloat();
		rotate = din.readFloat();
	}

	/**
	 * With skipEmitterPos set, the stored x and y are still read so the stream stays aligned for
	 * the fields after them, and are then reset to 0.
	 */
	public void read(DataInputStream din, boolean skipEmitterPos)
			throws IOException {
		type = din.readInt();
		if (skipEmitterPos) {
			x = din.readFloat();
			y = din.readFloat();
			x = 0.0f;
			y = 0.0f;
		} else {
			x = din.readFloat();
			y = din.readFloat();
		}
		width = din.readFloat();
		height = din.readFloat();
		rotate = din.readFloat();
	}

	public void write(DataOutputStream dou) throws IOException {
		dou.writeInt(type);
		dou.writeFloat(x);
		dou.writeFloat(y);
		dou.writeFloat(width);
		dou.writeFloat(height);
		dou.writeFloat(rotate);
	}

	/**
	 * Passes only the fields the chosen shape needs: type 0 passes width alone, type 2 passes only
	 * the position, and only types 3 and 4 use rotate. A type outside 0 to 4 yields null.
	 */
	public static IParticleEmitter getEmitter(EmitterDef emitter) {
		IParticleEmitter em = null;

		switch (emitter.type) {
		case 0:
			em = new CircleOutlineParticleEmitter(emitter.x, emitter.y,
					emitter.width);
			break;
		case 1:
			em = new CircleParticleEmitter(emitter.x, emitter.y, emitter.width,
					emitter.height);
			break;
		case 2:
			em = new PointParticleEmitter(emitter.x, emitter.y);
			break;
		case 3:
			em = new RotateRectangleOutlineParticleEmitter(emitter.x,
					emitter.y, emitter.width, emitter.height, emitter.rotate);
			break;
		case 4:
			em = new RotateRectangleParticleEmitter(emitter.x, emitter.y,
					emitter.width, emitter.height, emitter.rotate);
			break;
		}
		return em;
	}
}
