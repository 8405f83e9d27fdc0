/*
 * Describes a pulley joint with two ground anchors, two body anchors and a ratio, the ratio being
 * its only field beyond the base record.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DPulleyJointDef extends DJointDef {

	public float ratio = 1;
	/** Pulley joint definition. This requires two ground anchors, two dynamic anchor points, and a pulley ratio. */

	public DPulleyJointDef() {
		type = PulleyJoint;
	}

	/**
	 * Maps groundAnchorA, groundAnchorB, anchorA and anchorB onto joint1 to joint4 in that order,
	 * which is how the four points reach the stream.
	 */
	public void initialize(
		int bodyIdA,
		int bodyIdB,
		Vector2 groundAnchorA, 
		Vector2 groundAnchorB, 
		Vector2 anchorA,
		Vector2 anchorB,
		float ratio)
	{
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = groundAnchorA;
		this.joint2 = groundAnchorB;
		this.joint3 = anchorA;
		this.joint4 = anchorB;
		this.ratio = ratio;
	}

	@Override
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		ratio = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeFloat(ratio);
	}

}
