/*
 * Lerps the x and y scale together over a lifetime window, using the base span's 0-to-1 value as
 * one shared fraction.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/** 以0到1的进度同时改变x与y的缩放 */
public class ScaleModifier extends BaseSingleValueSpanModifier {

	private final float mFromScaleX, mToScaleX;
	private final float mFromScaleY, mToScaleY;

	public ScaleModifier(float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY, float pFromTime, float pToTime) {
		super(0, 1, pFromTime, pToTime);
		this.mFromScaleX = pFromScaleX;
		this.mToScaleX = pToScaleX;
		this.mFromScaleY = pFromScaleY;
		this.mToScaleY = pToScaleY;
	}

	@Override
	protected void onSetInitialValue(Particle pParticle, float pPercent) {
		// New particles get fraction 0, which is the from scales; x going from 1 to 2 reaches 1.5
		// halfway.
		onSetValue(pParticle, pPercent);
	}

	@Override
	protected void onSetValue(Particle pParticle, float pPercent) {
		pParticle.setScale(mFromScaleX + (mToScaleX - mFromScaleX) * pPercent, mFromScaleY + (mToScaleY - mFromScaleY) * pPercent);
	}
}
