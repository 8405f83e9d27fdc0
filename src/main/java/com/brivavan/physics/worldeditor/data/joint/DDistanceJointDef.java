/*
 * Describes a distance joint between two bodies, adding a frequency and damping ratio after the
 * shared joint fields; read and write both call the base first so the two layouts line up.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DDistanceJointDef extends DJointDef {
	public float frequencyHz = 0;
	public float dampingRatio = 0;

	public DDistanceJointDef() {
		type = DistanceJoint;
	}

	/**
	 * Keeps the passed anchors by reference, not as copies.
	 */
	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor1, Vector2 anchor2) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor1;
		this.joint2 = anchor2;
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		frequencyHz = din.readFloat();
		dampingRatio = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeFloat(frequencyHz);
		dou.writeFloat(dampingRatio);
	}

}
