/*
 * Describes a rope joint anchored at one point, adding only a maximum length float after the base
 * fields.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DRopeJointDef extends DJointDef {

	public float maxLength = 0;

	public DRopeJointDef() {
		type = RopeJoint;
	}

	/**
	 * Sets joint1 only; maxLength stays 0 until read or a direct assignment.
	 */
	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor;
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		maxLength = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeFloat(maxLength);
	}

}
