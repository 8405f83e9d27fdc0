/*
 * Keeps one turning angle shared by every particle it initializes, so a system using it sprays
 * particles around the circle in turn.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

/**
 * 环形发射: 每个新粒子的方向比上一个多转radiusSpeed度, 速度lineSpeed
 */
public class DCircleInitializer implements IParticleInitializer {

	private final float lineSpeed;
	private final int radiusSpeed;

	private int degree;

	public DCircleInitializer(float lineSpeed, int radiusSpeed) {
		this.lineSpeed = lineSpeed;
		this.radiusSpeed = radiusSpeed;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		pParticle.setVelocity((float) Math.cos(Math.toRadians(degree)) * lineSpeed, (float) Math.sin(Math.toRadians(degree)) * lineSpeed);
		// With radiusSpeed 30, for example, successive particles head at 0, 30 and 60 degrees. The
		// modulo keeps degree within one turn.
		degree = (degree + radiusSpeed) % 360;
	}
}
