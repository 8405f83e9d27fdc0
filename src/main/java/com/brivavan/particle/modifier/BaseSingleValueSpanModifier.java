/*
 * Base for modifiers that set one value to its start value when a particle is initialized and then
 * interpolate it linearly over a window of the particle's lifetime; subclasses decide how the
 * value is applied.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/**
 * 粒子寿命在fromTime与toTime之间时, 值由fromValue线性变到toValue
 */
public abstract class BaseSingleValueSpanModifier implements IParticleModifier {

	private final float mFromValue;
	private final float mToValue;
	private final float mFromTime;
	private final float mToTime;

	public BaseSingleValueSpanModifier(float pFromValue, float pToValue, float pFromTime, float pToTime) {
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	protected abstract void onSetInitialValue(final Particle pParticle, final float pValue);

	protected abstract void onSetValue(final Particle pParticle, final float pValue);

	@Override
	public void onInitializeParticle(Particle pParticle) {
		onSetInitialValue(pParticle, mFromValue);
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		// The bounds are strict, so at or outside the window nothing is written and the value
		// keeps its last in-window result; a lifetime of 2 in a window of 1 to 3 gives halfway.
		if (lifeTime > mFromTime && lifeTime < mToTime) {
			final float percent = (lifeTime - mFromTime) / (mToTime - mFromTime);
			onSetValue(pParticle, mFromValue + (mToValue - mFromValue) * percent);
		}
	}
}
