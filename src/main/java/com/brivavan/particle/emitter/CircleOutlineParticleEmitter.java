/*
 * Emits on the circle of radius mRadius around the centre, at a uniformly random angle.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

public class CircleOutlineParticleEmitter extends BaseParticleEmitter {

	private final float mRadius;

	public CircleOutlineParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
		super(pCenterX, pCenterY);
		this.mRadius = pRadius;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		// The angle is in radians, from 0 to 2π.
		float angle = MathUtils.random(MathUtils.PI2);
		pOffset[0] = mCenterX + MathUtils.cos(angle) * mRadius;
		pOffset[1] = mCenterY + MathUtils.sin(angle) * mRadius;
	}
}
