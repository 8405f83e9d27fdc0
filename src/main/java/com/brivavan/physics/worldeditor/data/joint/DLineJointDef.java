/*
 * Describes a line joint by an anchor and an axis, plus an optional translation limit and motor.
 * Its extra fields follow the base record as a boolean, two floats, a boolean and two floats, 18
 * bytes in all, and read must take them in the same order write emits them.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DLineJointDef extends DJointDef {

	public boolean enableLimit = false;
	public float lowerTranslation = 0;
	public float upperTranslation = 0;
	public boolean enableMotor = false;
	public float maxMotorForce = 0;
	public float motorSpeed = 0;

	public DLineJointDef() {
		type = LineJoint;
	}

	/**
	 * The axis goes in joint2 next to the anchor in joint1, both kept by reference.
	 */
	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor, Vector2 axis) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor;
		this.joint2 = axis;
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		enableLimit = din.readBoolean();
		lowerTranslation = din.readFloat();
		upperTranslation = din.readFloat();
		enableMotor = din.readBoolean();
		maxMotorForce = din.readFloat();
		motorSpeed = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeBoolean(enableLimit);
		dou.writeFloat(lowerTranslation);
		dou.writeFloat(upperTranslation);
		dou.writeBoolean(enableMotor);
		dou.writeFloat(maxMotorForce);
		dou.writeFloat(motorSpeed);
	}

}
