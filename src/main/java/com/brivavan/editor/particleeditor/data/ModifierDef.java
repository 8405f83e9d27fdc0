/*
 * Describes one particle modifier as a type code plus eight float slots, saved as a fixed binary
 * record and built into a runtime modifier by getModifier. The type indexes TYPE_NAME,
 * PROPERTY_NAMES and the switch in one shared order. The label table tells which slots each type
 * reads.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.modifier.AlphaModifier;
import com.brivavan.particle.modifier.ColorModifier;
import com.brivavan.particle.modifier.DAttractorModifier;
import com.brivavan.particle.modifier.DColorChangeModifier;
import com.brivavan.particle.modifier.DPosChangeModifier;
import com.brivavan.particle.modifier.DRotationZModifier;
import com.brivavan.particle.modifier.ExpireModifier;
import com.brivavan.particle.modifier.IParticleModifier;
import com.brivavan.particle.modifier.RotationModifier;
import com.brivavan.particle.modifier.ScaleModifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ModifierDef extends PSTNode {
	public static final String[] TYPE_NAME = { "AlphaModifier",
			"ColorModifier", "ExpireModifier",
			"RotationModifier", "ScaleModifier", "DAttractorModifier", "DColorChangeModifier", "DPosChangeModifier", "DRotationZModifier" };

	/**
	 * Row i labels type i: column 0 is the type and columns 1 to 8 are value0 to value7. "#NONE"
	 * marks an unused slot; the color modifier is the only type that fills all eight.
	 */
	public static final String[][] PROPERTY_NAMES = {
			{ "Type", "fromAlpha", "toAlpha", "fromTime", "toTime", "#NONE",
					"#NONE", "#NONE", "#NONE" },
			{ "Type", "fromRed", "toRed", "fromGreen", "toGreen", "fromBlue",
					"toBlue", "fromTime", "toTime" },
			{ "Type", "minLifeTime", "maxLifeTime", "#NONE", "#NONE", "#NONE",
					"#NONE", "#NONE", "#NONE" },
			{ "Type", "fromRotate", "toRotate", "fromTime", "toTime", "#NONE",
					"#NONE", "#NONE", "#NONE" },
			{ "Type", "pFromScaleX", "pToScaleX", "pFromScaleY", "pToScaleY",
					"fromTime", "toTime", "#NONE", "#NONE" },
			{ "Type", "x", "y",  "radius", "acceleration" ,
					"fromTime", "toTime", "#NONE", "#NONE" },
			{ "Type", "hexColorBegin", "hexColorEnd",  "fromTime", "toTime" ,
					"#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "centerX", "centerY",  "radius", "fromTime" ,
					"toTime", "#NONE", "#NONE", "#NONE" },
			{ "Type", "fromRotation", "toRotation",  "fromTime", "toTime" ,
					"#NONE", "#NONE", "#NONE", "#NONE" } };

	/**
	 * The fields keep Java's default of 0, so a fresh definition is the alpha modifier until type
	 * is set.
	 */
	public int type;
	public float value0;
	public float value1;
	public float value2;
	public float value3;
	public float value4;
	public float value5;
	public float value6;
	public float value7;

	public String toString() {
		return TYPE_NAME[type];
	}

	/**
	 * Reads the 36-byte record that write emits: an int type, then value0 to value7 in order.
	 */
	public void read(DataInputStream din) throws IOException {
		type = din.readInt();
		value0 = din.readFloat();
		value1 = din.readFloat();
		value2 = din.readFloat();
		value3 = din.readFloat();
		value4 = din.readFloat();
		value5 = din.readFloat();
		value6 = din.readFloat();
		value7 = din.readFloat();
	}

	public void write(DataOutputStream dou) throws IOException {
		dou.writeInt(type);
		dou.writeFloat(value0);
		dou.writeFloat(value1);
		dou.writeFloat(value2);
		dou.writeFloat(value3);
		dou.writeFloat(value4);
		dou.writeFloat(value5);
		dou.writeFloat(value6);
		dou.writeFloat(value7);
	}

	/**
	 * The emitter argument is passed on only for type 7, and every other type ignores it. Type 6
	 * casts its first two slots to int, dropping any fraction. Types 4 and 5 read six slots, while
	 * type 2 reads two. A type outside 0 to 8 returns null.
	 */
	public static IParticleModifier getModifier(BaseParticleEmitter emitter, ModifierDef modifier) {
		IParticleModifier mod = null;

		switch (modifier.type) {
		case 0:
			mod = new AlphaModifier(modifier.value0, modifier.value1,
					modifier.value2, modifier.value3);
			break;
		case 1:
			mod = new ColorModifier(modifier.value0, modifier.value1,
					modifier.value2, modifier.value3, modifier.value4,
					modifier.value5, modifier.value6, modifier.value7);
			break;
		case 2:
			mod = new ExpireModifier(modifier.value0, modifier.value1);
			break;
		case 3:
			mod = new RotationModifier(modifier.value0, modifier.value1,
					modifier.value2, modifier.value3);
			break;
		case 4:
			mod = new ScaleModifier(modifier.value0, modifier.value1,
					modifier.value2, modifier.value3, modifier.value4,
					modifier.value5);
			break;
		case 5:
			mod = new DAttractorModifier(modifier.value0, modifier.value1,
					modifier.value2, modifier.value3,
					modifier.value4, modifier.value5);
			break;
		case 6:
			mod = new DColorChangeModifier((int) modifier.value0, (int) modifier.value1,
					modifier.value2, modifier.value3);
			break;
		case 7:
			mod = new DPosChangeModifier(emitter, modifier.value0, modifier.value1,
					modifier.value2, modifier.value3, modifier.value4);
			break;
		case 8:
			mod = new DRotationZModifier(modifier.value0, modifier.value1,
					modifier.value2, modifier.value3);
			break;
		}
		return mod;
	}
}
