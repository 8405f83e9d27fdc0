/*
 * Gives each particle a starting z rotation drawn uniformly between the configured minimum and
 * maximum, so equal bounds give every particle the same rotation.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

public class RotationInitializer implements IParticleInitializer {

	private final float mMinRotation, mMaxRotation;

	public RotationInitializer(float pMinRotation, float pMaxRotation) {
		this.mMinRotation = pMinRotation;
		this.mMaxRotation = pMaxRotation;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		pParticle.setRotationZ(MathUtils.random(mMinRotation, mMaxRotation));
	}
}
