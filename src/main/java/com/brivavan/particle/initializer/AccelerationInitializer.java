/*
 * Gives each new particle a random constant acceleration, each axis drawn uniformly from its own
 * range.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

public class AccelerationInitializer implements IParticleInitializer {

	private final float mMinAccelerationX, mMaxAccelerationX;
	private final float mMinAccelerationY, mMaxAccelerationY;

	public AccelerationInitializer(float pMinAccelerationX, float pMaxAccelerationX, float pMinAccelerationY, float pMaxAccelerationY) {
		this.mMinAccelerationX = pMinAccelerationX;
		this.mMaxAccelerationX = pMaxAccelerationX;
		this.mMinAccelerationY = pMinAccelerationY;
		this.mMaxAccelerationY = pMaxAccelerationY;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		// accelerate adds to the particle's acceleration, so this sums with other initializers.
		// Because y is up, a positive y range pushes particles upward on screen.
		pParticle.accelerate(MathUtils.random(mMinAccelerationX, mMaxAccelerationX), MathUtils.random(mMinAccelerationY, mMaxAccelerationY));
	}
}
