/*
 * Describes a revolute joint around one anchor with an optional angle limit and motor. After the
 * base record it writes the limit flag, the lower and upper angles, the motor flag, then motor
 * speed before maximum torque.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DRevoluteJointDef extends DJointDef {

	public boolean enableLimit = false;
	public float lowerAngle = 0;
	public float upperAngle = 0;
	public boolean enableMotor = false;
	public float motorSpeed = 0;
	public float maxMotorTorque = 0;

	public DRevoluteJointDef() {
		type = RevoluteJoint;
	}

	public void initialize(int bodyIdA,  int bodyIdB,Vector2 anchor) {
		this.bodyAId = bodyIdA;
		this.bodyBId = bodyIdB;
		this.joint1 = anchor;
	}

	/**
	 * Speed precedes torque here, the reverse of the prismatic layout's force-then-speed, so this
	 * order must match write exactly.
	 */
	@Override
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		enableLimit = din.readBoolean();
		lowerAngle = din.readFloat();
		upperAngle = din.readFloat();
		enableMotor = din.readBoolean();
		motorSpeed = din.readFloat();
		maxMotorTorque = din.readFloat();
	}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		super.write(dou);
		dou.writeBoolean(enableLimit);
		dou.writeFloat(lowerAngle);
		dou.writeFloat(upperAngle);
		dou.writeBoolean(enableMotor);
		dou.writeFloat(motorSpeed);
		dou.writeFloat(maxMotorTorque);
	}

}
