package com.brivavan.physics.worldeditor.data.joint;

public class DGearJointDef extends DJointDef {

	public float ratio = 1;

	public DGearJointDef(){
		type = GearJoint;
	}

}
