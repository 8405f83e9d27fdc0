/*
 * A rectangle tagged with one of five type constants. colors holds one ARGB value per type, in the
 * same order.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.util.Rectangle;

public class CollisionArea extends Rectangle {
	public static final int COLLISION = 0;
	public static final int HURT = 1;
	public static final int HURT_VERTIGO = 2;
	public static final int HURT_FLY_UP = 3;
	public static final int HURT_FLY_AWAY = 4;
	public static final int[] colors = { 0xffFFff00, 0xffff0000, 0xff0000ff, 0xff00ff00, 0xffffffff };
	public int type;

	@Override
	public String toString() {
		return "[" + x + "," + y + "," + width + "," + height + "]";
	}

	@Override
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
	 * Returns a shifted copy with the same size and type, leaving this area unchanged.
	 */
	public CollisionArea reform(int offx, int offy) {
		CollisionArea newArea = this.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}
}
