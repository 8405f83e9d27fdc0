/*
 * Lerps a particle's red, green and blue together over a lifetime window, using the base span's
 * 0-to-1 value as one shared fraction; alpha is kept.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/** 以0到1的进度同时改变红绿蓝 */
public class ColorModifier extends BaseSingleValueSpanModifier {

	private final float mFromRed, mToRed;
	private final float mFromGreen, mToGreen;
	private final float mFromBlue, mToBlue;

	public ColorModifier(float pFromRed, float pToRed, float pFromGreen, float pToGreen, float pFromBlue, float pToBlue, float pFromTime,
						 float pToTime) {
		super(0, 1, pFromTime, pToTime);
		this.mFromRed = pFromRed;
		this.mToRed = pToRed;
		this.mFromGreen = pFromGreen;
		this.mToGreen = pToGreen;
		this.mFromBlue = pFromBlue;
		this.mToBlue = pToBlue;
	}

	@Override
	protected void onSetInitialValue(Particle pParticle, float pPercent) {
		// Initialization passes fraction 0, so a new particle starts at the from colour.
		onSetValue(pParticle, pPercent);
	}

	@Override
	protected void onSetValue(Particle pParticle, float pPercent) {
		pParticle.setColor(mFromRed + (mToRed - mFromRed) * pPercent, mFromGreen + (mToGreen - mFromGreen) * pPercent,
				mFromBlue + (mToBlue - mFromBlue) * pPercent, pParticle.getColor().a);
	}
}
