/*
 * Plain mutable record of a rectangle's type code, position and size.
 */
package com.brivavan.physics.worldeditor.data;

/**
 * 场景中的矩形区域（类型与像素位置、大小）
 */
public class DataRect {
	public int type;
	public int x;
	public int y;
	public int width;
	public int height;
}
