/*
 * Describes a weld joint at one anchor; it inherits read and write, so only the shared fields are
 * stored.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

public class DWeldJointDef extends DJointDef {

	public DWeldJointDef() {
		type = WeldJoint;
	}

	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor;
	}
}
