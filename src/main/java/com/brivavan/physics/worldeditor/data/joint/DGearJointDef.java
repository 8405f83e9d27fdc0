/*
 * Describes a gear joint by adding a single ratio float after the base joint record; with no
 * initialize method, callers set the inherited fields directly.
 */
package com.brivavan.physics.worldeditor.data.joint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DGearJointDef extends DJointDef {

	public float ratio = 1;

	public DGearJointDef(){
		type = GearJoint;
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
