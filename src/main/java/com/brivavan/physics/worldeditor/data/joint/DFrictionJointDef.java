/*
 * Describes a friction joint anchored at one point, appending a maximum force and maximum torque
 * to the base joint record in the same order on read and write.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DFrictionJointDef extends DJointDef {

	public float maxForce = 0;
	public float maxTorque = 0;

	public DFrictionJointDef() {
		type = FrictionJoint;
	}

	/**
	 * Only joint1 is replaced; joint2 to joint4 keep their defaults.
	 */
	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor;
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		maxForce = din.readFloat();
		maxTorque = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeFloat(maxForce);
		dou.writeFloat(maxTorque);
	}

}
