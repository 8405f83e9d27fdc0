/*
 * Holds the fields shared by every joint kind and writes them in a fixed binary layout. write
 * emits the type tag before the shared fields, but read starts at joint1, so a loader must read
 * the int tag itself, pass it to getJointDef for the matching subclass, then call read on that
 * object. Subclasses set type in their constructors and append their own fields after the base
 * read or write.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.physics.worldeditor.data.DataHandler;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 关节的描述（父类）
 */
public class DJointDef extends DataHandler {

	public static final int Unknown = 0;
	public static final int RevoluteJoint = 1;
	public static final int PrismaticJoint = 2;
	public static final int DistanceJoint = 3;
	public static final int PulleyJoint = 4;
	public static final int MouseJoint = 5;
	public static final int GearJoint = 6;
	public static final int LineJoint = 7;
	public static final int WeldJoint = 8;
	public static final int FrictionJoint = 9;
	public static final int RopeJoint = 10;
	public static final int WheelJoint = 11;

	/**
	 * Display names indexed by the type constants above, so index 3 is the distance joint; the 12
	 * entries cover 0 to 11.
	 */
	public static String[] TYPE_NAME = { "未知(Unknown)", "旋转关节(RevoluteJoint)",
			"柱状关节(PrismaticJoint)", "距离关节(DistanceJoint)", "滑轮关节(PulleyJoint)",
			"鼠标关节(MouseJoint)", "齿轮关节(GearJoint)", "线关节(LineJoint)",
			"焊接关节(WeldJoint)", "摩擦关节(FrictionJoint)", "绳子(RopeJoint)",
			"轮子(WheelJoint)" };

	public Vector2 joint1 = new Vector2();
	public Vector2 joint2 = new Vector2();
	public Vector2 joint3 = new Vector2();
	public Vector2 joint4 = new Vector2();
	public ShapeInBody bodyA;
	public ShapeInBody bodyB;
	/**
	 * Both ids start at -1 until initialize or read sets them.
	 */
	public int bodyAId = -1;
	public int bodyBId = -1;

	/**
	 * Stays 0, the Unknown value, in a plain DJointDef, since only subclass constructors assign
	 * it.
	 */
	public int type;
	public boolean collideConnected;

	public void read(DataInputStream din) throws IOException {
		joint1.x = din.readFloat();
		joint1.y = din.readFloat();
		joint2.x = din.readFloat();
		joint2.y = din.readFloat();
		joint3.x = din.readFloat();
		joint3.y = din.readFloat();
		joint4.x = din.readFloat();
		joint4.y = din.readFloat();
 
		bodyAId = din.readInt();
		bodyBId = din.readInt();
		collideConnected = din.readBoolean();
	}

	/**
	 * Writes 45 bytes: a 4-byte type, eight 4-byte floats, two 4-byte ints and a 1-byte boolean;
	 * read consumes only the last 41 of these.
	 */
	public void write(DataOutputStream dou) throws Exception {
		dou.writeInt(type);
		dou.writeFloat(joint1.x);
		dou.writeFloat(joint1.y);
		dou.writeFloat(joint2.x);
		dou.writeFloat(joint2.y);
		dou.writeFloat(joint3.x);
		dou.writeFloat(joint3.y);
		dou.writeFloat(joint4.x);
		dou.writeFloat(joint4.y);

		dou.writeInt(bodyAId);
		dou.writeInt(bodyBId);

		dou.writeBoolean(collideConnected);

	}

	/**
	 * Any value without a case, such as 0 or 12, gives a plain DJointDef, whose read takes only
	 * the shared fields.
	 */
	public static DJointDef getJointDef(int type) {
		DJointDef j;
		switch (type) {
		case DJointDef.DistanceJoint:
			j = new DDistanceJointDef();
			break;
		case DJointDef.FrictionJoint:
			j = new DFrictionJointDef();
			break;
		case DJointDef.GearJoint:
			j = new DGearJointDef();
			break;
		case DJointDef.LineJoint:
			j = new DLineJointDef();
			break;
		case DJointDef.MouseJoint:
			j = new DMouseJointDef();
			break;
		case DJointDef.PrismaticJoint:
			j = new DPrismaticJointDef();
			break;
		case DJointDef.PulleyJoint:
			j = new DPulleyJointDef();
			break;
		case DJointDef.RevoluteJoint:
			j = new DRevoluteJointDef();
			break;
		case DJointDef.RopeJoint:
			j = new DRopeJointDef();
			break;
		case DJointDef.WeldJoint:
			j = new DWeldJointDef();
			break;
		case DJointDef.WheelJoint:
			j = new DWheelJointDef();
			break;
		default:
			j = new DJointDef();
			break;
		}
		return j;
	}

}
