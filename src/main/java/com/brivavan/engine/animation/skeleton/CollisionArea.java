/*
 * Rectangle tagged with an integer type code, either the attack-collision value or one of the hurt
 * values, which can be copied whole or as a shifted copy.
 */
package com.brivavan.engine.animation.skeleton;

import com.brivavan.engine.util.Rectangle;

public class CollisionArea extends Rectangle {

	/** 攻击碰撞检测 */
	public static final int COLLISION = 0x00;

	/** 被攻击检测 */
	public static final int HURT = 0x01;
	public static final int HURT_VERTIGO = 0x02;
	public static final int HURT_FLY_UP = 0x03;
	public static final int HURT_FLY_AWAY = 0x04;
	/** ARGB colour per type: yellow, red, blue, green, white */
	public static final int[] colors = { 0xFFFFFF00, 0xFFFF0000, 0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF };
	public int type;

	public String toString() {
		return "[" + x + "," + y + "," + width + "," + height + "]";
	}

	public CollisionArea clone() {
		CollisionArea c = new CollisionArea();
		c.x = x;
		c.y = y;
		c.width = width;
		c.height = height;
		c.type = type;
		return c;
	}

	/**
	 * Returns a shifted copy and leaves this area unchanged; for example an area at (10,20) with
	 * offsets (5,-3) gives a new area at (15,17) with the same size and type.
	 */
	public CollisionArea reform(int offx, int offy) {
		CollisionArea newArea = clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}

}
