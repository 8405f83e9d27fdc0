/*
 * Places a ShapeData inside a body with position, per-axis zoom, rotation, a physics type, initial
 * velocities and damping, plus extra fields used by two types. The record starts with the shape's
 * id as a single byte, then fixed floats and the type byte; FORWARD adds toX, toY and time, and
 * BOMB adds radius, power, delay and threshold. read and write branch on the type identically, so
 * both must change together.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShapeInBody extends DataHandler {
	/**
	 * Physics type values 0 to 5, also the positions of their labels in PHYSICS_TYPE_NAME.
	 */
	public final static byte DYNAMIC = 0;
	public final static byte STATIC = 1;
	public final static byte KINEMATIC = 2;
	public final static byte BACKGROUND = 3;
	public final static byte FORWARD = 4;
	public final static byte BOMB = 5;
	
	//物身动态类型
	public final static String[] PHYSICS_TYPE_NAME = new String[]{
		"动态的物体",
		"静止的物体",
		"运动的物体",
		"装饰物",
		"往返的物体",
		"炸弹"
	};
	
	
	/**
	 * Collision bit values: the background mask 0x0003 is the union of the default category 0x0001
	 * and the background category 0x0002.
	 */
	public final static short DEFAULT_CATEGORY = 0x0001;
	public final static short DEFAULT_MASK = 0x0001;
	
	//背景碰撞种类位
	public final static short BACKGROUND_CATEGORY = 0X0002;
	//背景碰撞掩码位 
	public final static short BACKGROUND_MASK = 0X0003;
	
	/*
	 *属于DataManager 
	*/
	public DataManager dataManager;
	/*
	 *引用形状数据 
	*/
	public ShapeData shapeData;
	/**
	 * shape坐标X
	 */
	public float x;
	/**
	 * shape坐标Y
	 */
	public float y;
	
	/**
	 * Stored per placement, separately from the density in ShapeData.
	 */
	public float density;
	
	public float shapeLinearVelocityX;
	public float shapeLinearVelocityY;
	public float shapeLinearDamping;
	public float shapeAngularVelocity;
	public float shapeAngularDamping;
	/**
	 * 沿x的放大倍数
	*/
	public float zoomX;
	/**
	 * 沿Y的放大倍数
	*/
	public float zoomY;
	/**
	 * 角度
	*/
	public float rotateAngle;
	
	
	public float toX;
	public float toY;
	public float time;
	
	public float radius;
	public float power;
	public float delay;
	public float threshold;

	
	public byte physicsType;
	
	/**
	 * Only this constructor sets dataManager, which read needs to resolve the shape index.
	 */
	public ShapeInBody(DataManager dataManager){
		this.dataManager = dataManager;
	}
	
	public ShapeInBody(ShapeData data,float x,float y){
		this.shapeData = data;
		this.x = x;
		this.y = y;
		this.zoomX = 1;
		this.zoomY = 1;
		this.rotateAngle = 0;
	}
	
	/**
	 * Applies one zoom factor to both axes.
	 */
	public ShapeInBody(ShapeData data,float x,float y,float zoom,float degrees){
		
		this.shapeData = data;
		this.x = x;
		this.y = y;
		this.zoomX = zoom;
		this.zoomY = zoom;
		this.rotateAngle = degrees;
	}
	
	public Vector2[] getVertices(){
		Vector2[] vertices = null;
		return vertices;
	}

	public void read(DataInputStream din) throws IOException {
		// The index is a signed byte, so only 0 to 127 round-trip; an id of 200 is written as its
		// low eight bits and read back as -56, for which getShapeData returns null.
		shapeData = dataManager.getShapes().getShapeData(din.readByte());
		x = din.readFloat();
		y = din.readFloat();
		density = din.readFloat();
		zoomX = din.readFloat();
		zoomY = din.readFloat();
		rotateAngle = din.readFloat();
		physicsType = din.readByte();
		shapeLinearVelocityX = din.readFloat();
		shapeLinearVelocityY = din.readFloat();
		shapeLinearDamping = din.readFloat();
		shapeAngularVelocity = din.readFloat();
		shapeAngularDamping = din.readFloat();
		if(physicsType == FORWARD){
			toX = din.readFloat();
			toY = din.readFloat();
			time = din.readFloat();
		}else if(physicsType == BOMB){
			radius = din.readFloat();
			power = din.readFloat();
			delay = din.readFloat();
			threshold = din.readFloat();
		}
	}

	public void write(DataOutputStream dou) throws Exception {
		dou.writeByte(shapeData.id);
		dou.writeFloat(x);
		dou.writeFloat(y);
		dou.writeFloat(density);
		dou.writeFloat(zoomX);
		dou.writeFloat(zoomY);
		dou.writeFloat(rotateAngle);
		dou.writeByte(physicsType);
		dou.writeFloat(shapeLinearVelocityX);
		dou.writeFloat(shapeLinearVelocityY);
		dou.writeFloat(shapeLinearDamping);
		dou.writeFloat(shapeAngularVelocity);
		dou.writeFloat(shapeAngularDamping);
		if(physicsType == FORWARD){
			dou.writeFloat(toX);
			dou.writeFloat(toY);
			dou.writeFloat(time);
		}else if(physicsType == BOMB){
			dou.writeFloat(radius);
			dou.writeFloat(power);
			dou.writeFloat(delay);
			dou.writeFloat(threshold);
		}
	}
}
