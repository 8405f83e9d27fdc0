/*
 * Describes a wheel joint at one anchor with a spring preset to 2 Hz and 0.7 damping and a motor.
 * Its stream tail holds frequency, damping, motor flag, speed and torque in that order; the local
 * anchor and axis vectors are not among the written fields.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DWheelJointDef extends DJointDef {
	public final Vector2 localAnchorA = new Vector2();
	public final Vector2 localAnchorB = new Vector2();
	public final Vector2 localAxisA = new Vector2(1, 0);
	public boolean enableMotor = false;
	public float maxMotorTorque = 0;
	public float motorSpeed = 0;
	public float frequencyHz = 2;
	public float dampingRatio = 0.7f;

	public DWheelJointDef() {
		type = WheelJoint;
	}

	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor;
	}

	/**
	 * Spring values come before the motor values here, unlike the revolute layout, and write
	 * follows the same order.
	 */
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		frequencyHz = din.readFloat();
		dampingRatio = din.readFloat();
		enableMotor = din.readBoolean();
		motorSpeed = din.readFloat();
		maxMotorTorque = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeFloat(frequencyHz);
		dou.writeFloat(dampingRatio);
		dou.writeBoolean(enableMotor);
		dou.writeFloat(motorSpeed);
		dou.writeFloat(maxMotorTorque);

	}
}
