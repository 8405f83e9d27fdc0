/*
 * An acceleration initializer with fixed bounds 0, 0, -9.80665 and -9.80665.
 */
package com.brivavan.particle.initializer;

public class GravityInitializer extends AccelerationInitializer {

	/** 粒子坐标y向上, 重力向下 */
	public GravityInitializer() {
		super(0, 0, -9.80665f, -9.80665f);
	}
}
