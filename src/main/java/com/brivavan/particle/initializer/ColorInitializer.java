/*
 * Gives each new particle a random colour. Each channel is drawn from its own range, so the result
 * is not a blend between two fixed colours.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

public class ColorInitializer implements IParticleInitializer {

	private final float mMinRed, mMaxRed;
	private final float mMinGreen, mMaxGreen;
	private final float mMinBlue, mMaxBlue;

	public ColorInitializer(float pMinRed, float pMaxRed, float pMinGreen, float pMaxGreen, float pMinBlue, float pMaxBlue) {
		this.mMinRed = pMinRed;
		this.mMaxRed = pMaxRed;
		this.mMinGreen = pMinGreen;
		this.mMaxGreen = pMaxGreen;
		this.mMinBlue = pMinBlue;
		this.mMaxBlue = pMaxBlue;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		// Alpha is read back and kept, leaving it to AlphaInitializer or the default of 1.
		pParticle.setColor(MathUtils.random(mMinRed, mMaxRed), MathUtils.random(mMinGreen, mMaxGreen), MathUtils.random(mMinBlue, mMaxBlue),
				pParticle.getColor().a);
	}
}
