/*
 * Axis-aligned rectangle tagged with a type: a plain collision box or one of the hurt kinds.
 * clone, reform and bigger each return a new area with the same type and leave this one unchanged.
 */
package com.brivavan.engine.animation.normal;

import com.brivavan.engine.util.Rectangle;

/**
 * 碰撞范围
 */
public class CollisionArea extends Rectangle {

    public static final int COLLISION = 0; // 怪物和玩家碰撞检测
    public static final int HURT = 1; // 被攻击时
    public static final int HURT_VERTIGO = 2;// 打晕
    public static final int HURT_FLY_UP = 3;// 打飞到空中
    public static final int HURT_FLY_AWAY = 4;// 打飞
    public static final int colors[] = { 0xFFFFFF00, 0xFFFF0000, 0xFF0000FF, 0xFF00FF00,
                    0xFFFFFFFF };
    public int type;

    public CollisionArea() {
    }

    public CollisionArea( float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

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

    public CollisionArea reform(int offx, int offy) {
		CollisionArea newArea = clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
    }

    /**
     * Grows by width and height around the same centre: x 10, width 20 and bigger(4, 0) give x 8,
     * width 24. The halves use integer division.
     */
    public CollisionArea bigger(int width, int height) {
        CollisionArea c = new CollisionArea();
        c.x = x - width / 2;
        c.y = y - height / 2;
        c.width = this.width + width;
        c.height = this.height + height;
        c.type = type;

        return c;
    }

}
