/*
 * Emits every particle at the centre set in the constructor or by setCenter.
 */
package com.brivavan.particle.emitter;

public class PointParticleEmitter extends BaseParticleEmitter {

	public PointParticleEmitter(float pX, float pY) {
		super(pX, pY);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = mCenterX;
		pOffset[1] = mCenterY;
	}
}
