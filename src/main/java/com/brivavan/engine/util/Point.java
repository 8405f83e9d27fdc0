/*
 * Mutable integer x, y pair; translate moves it in place.
 */
package com.brivavan.engine.util;

/**
 * 整数坐标点
 */
public class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
