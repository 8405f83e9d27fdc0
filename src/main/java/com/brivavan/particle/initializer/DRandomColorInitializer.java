/*
 * Gives each run of particleSum particles one shared random RGB colour, then draws a new one;
 * alpha is kept.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * 随机颜色: 每particleSum个粒子换一种随机颜色
 */
public class DRandomColorInitializer implements IParticleInitializer {

	private final int particleSum;

	/**
	 * Particles still to take the current colour; it starts at 0, so the first call draws a
	 * colour.
	 */
	private int left;
	private float r, g, b;

	public DRandomColorInitializer(int particleSum) {
		this.particleSum = particleSum;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		if (left <= 0) {
			r = MathUtils.random();
			g = MathUtils.random();
			b = MathUtils.random();
			left = particleSum;
		}
		left--;
		pParticle.setColor(r, g, b, pParticle.getColor().a);
	}
}
