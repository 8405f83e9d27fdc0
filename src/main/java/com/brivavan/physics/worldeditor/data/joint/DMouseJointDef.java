/*
 * Describes a mouse joint: a target point plus a maximum force and a spring preset to 5 Hz and 0.7
 * damping, appended as three floats after the base record.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DMouseJointDef extends DJointDef {

	public float maxForce = 0;
	public float frequencyHz = 5.0f;
	public float dampingRatio = 0.7f;

	public DMouseJointDef() {
		type = MouseJoint;
	}

	/**
	 * Sets only the target; the body ids stay at -1 unless assigned elsewhere.
	 */
	public void initialize(Vector2 target) {
		joint1 = target;
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		maxForce = din.readFloat();
		frequencyHz = din.readFloat();
		dampingRatio = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeFloat(maxForce);
		dou.writeFloat(frequencyHz);
		dou.writeFloat(dampingRatio);
	}

}
