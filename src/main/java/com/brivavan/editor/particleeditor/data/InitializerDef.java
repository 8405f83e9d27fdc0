/*
 * Describes one particle initializer as a type code plus six float slots, saved as a fixed binary
 * record and turned into a runtime initializer by getInitializer. What each slot means depends on
 * the type, as the label table shows. The type code indexes TYPE_NAME, PROPERTY_NAMES and the
 * switch in the same order.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.initializer.AccelerationInitializer;
import com.brivavan.particle.initializer.AlphaInitializer;
import com.brivavan.particle.initializer.ColorInitializer;
import com.brivavan.particle.initializer.DCircleInitializer;
import com.brivavan.particle.initializer.DGradualColorInitializer;
import com.brivavan.particle.initializer.DInjectionInitializer;
import com.brivavan.particle.initializer.DRandomColorInitializer;
import com.brivavan.particle.initializer.GravityInitializer;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.RotationInitializer;
import com.brivavan.particle.initializer.VelocityInitializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class InitializerDef extends PSTNode {
	public static final String[] TYPE_NAME = { "AccelerationInitializer",
			"AlphaInitializer", "ColorInitializer", "GravityInitializer",
			"RotationInitializer", "VelocityInitializer", "DCircleInitializer", "DGradualColorInitializer", "DInjectionInitializer", "DRandomColorInitializer" };

	/**
	 * Row i labels type i: column 0 is the type and columns 1 to 6 name value0 to value5. "#NONE"
	 * marks a slot that the type ignores, and type 3 uses no slots.
	 */
	public static final String[][] PROPERTY_NAMES = {
			{ "Type", "MinAccelerationX", " MaxAccelerationX",
					" MinAccelerationY", " MaxAccelerationY", "#NONE", "#NONE" },
			{ "Type", "MinAlpha", " MaxAlpha", "#NONE", "#NONE", "#NONE",
					"#NONE" },
			{ "Type", "MinRed", " MaxRed", " MinGreen", " MaxGreen",
					" MinBlue", " MaxBlue" },
			{ "Type", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "MinRotation", " MaxRotation", "#NONE", "#NONE", "#NONE",
					"#NONE" },
			{ "Type", "MinVelocityX", " MaxVelocityX", " MinVelocityY",
					" MaxVelocityY", "#NONE", "#NONE" },
			{ "Type", "lineSpeed", " radiusSpeed", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "colorBegin", " colorEnd", "fromTime", "toTime", "#NONE", "#NONE" },
			{ "Type", "heading", " velocityMin", "velocityMax", "range", "#NONE", "#NONE" },
			{ "Type", "particleSum", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE" } };

	/**
	 * No constructor here sets the type, so it stays 0, the acceleration initializer. toString
	 * throws for any value outside the name table.
	 */
	public int type;
	public float value0;
	public float value1;
	public float value2;
	public float value3;
	public float value4;
	public float value5;

	public String toString() {
		return TYPE_NAME[type];
	}

	/**
	 * Reads the 28-byte layout that write emits: an int followed by value0 to value5. The two
	 * methods must keep the same order.
	 */
	public void read(DataInputStream din) throws IOException {
		type = din.readInt();
		value0 = din.readFloat();
		value1 = din.readFloat();
		value2 = din.readFloat();
		value3 = din.readFloat();
		value4 = din.readFloat();
		value5 = din.readFloat();
	}

	public void write(DataOutputStream dou) throws IOException {
		dou.writeInt(type);
		dou.writeFloat(value0);
		dou.writeFloat(value1);
		dou.writeFloat(value2);
		dou.writeFloat(value3);
		dou.writeFloat(value4);
		dou.writeFloat(value5);
	}

	/**
	 * Passes only the slots each type uses. Types 6, 7 and 9 cast some slots to int, which
	 * truncates toward zero, so a stored 3.9 arrives as 3. An unknown type code returns null.
	 */
	public static IParticleInitializer getInitializer(InitializerDef init) {
		IParticleInitializer in = null;

		switch (init.type) {
		case 0:
			in = new AccelerationInitializer(init.value0, init.value1,
					init.value2, init.value3);
			break;
		case 1:
			in = new AlphaInitializer(init.value0, init.value1);
			break;
		case 2:
			in = new ColorInitializer(init.value0, init.value1, init.value2,
					init.value3, init.value4, init.value5);
			break;
		case 3:
			in = new GravityInitializer();
			break;
		case 4:
			in = new RotationInitializer(init.value0, init.value1);
			break;
		case 5:
			in = new VelocityInitializer(init.value0, init.value1, init.value2,
					init.value3);
			break;
		case 6:
			in = new DCircleInitializer(init.value0, (int) init.value1);
			break;
		case 7:
			in = new DGradualColorInitializer((int) init.value0, (int) init.value1, init.value2, init.value3);
			break;
		case 8:
			in = new DInjectionInitializer(init.value0, init.value1, init.value2, init.value3);
			break;
		case 9:
			in = new DRandomColorInitializer((int) init.value0);
			break;
		}
		return in;
	}
}
