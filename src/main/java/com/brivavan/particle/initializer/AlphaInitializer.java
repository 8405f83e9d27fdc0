/*
 * Sets each new particle's alpha to a random value in the range and keeps its current colour
 * channels.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

public class AlphaInitializer implements IParticleInitializer {

	private final float mMinAlpha, mMaxAlpha;

	public AlphaInitializer(float pMinAlpha, float pMaxAlpha) {
		this.mMinAlpha = pMinAlpha;
		this.mMaxAlpha = pMaxAlpha;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		final Color color = pParticle.getColor();
		// The order relative to ColorInitializer does not matter, since each keeps the channels
		// the other sets.
		pParticle.setColor(color.r, color.g, color.b, MathUtils.random(mMinAlpha, mMaxAlpha));
	}
}
