/*
 * Adds edge and centre helpers to libGDX's Rectangle. right and bottom are x + width and y +
 * height, and inside is contains, which counts points on the edges as inside.
 */
package com.brivavan.engine.util;

/**
 * 矩形：碰撞范围、事件范围的基类
 */
public class Rectangle extends com.badlogic.gdx.math.Rectangle {

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public float right() {
		return x + width;
	}

	public float bottom() {
		return y + height;
	}

	public boolean inside(float x, float y) {
		return contains(x, y);
	}
}
