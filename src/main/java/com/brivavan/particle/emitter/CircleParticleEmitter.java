/*
 * Emits inside an ellipse with radii mRadiusX and mRadiusY around the centre.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

public class CircleParticleEmitter extends BaseParticleEmitter {

	private final float mRadiusX;
	private final float mRadiusY;

	public CircleParticleEmitter(float pCenterX, float pCenterY, float pRadiusX, float pRadiusY) {
		super(pCenterX, pCenterY);
		this.mRadiusX = pRadiusX;
		this.mRadiusY = pRadiusY;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		float angle = MathUtils.random(MathUtils.PI2);
		// Each axis scales by its own random factor from 0 to 1. The point stays inside the
		// ellipse because cos²·r1² + sin²·r2² ≤ 1, but points gather toward the centre.
		pOffset[0] = mCenterX + MathUtils.cos(angle) * mRadiusX * MathUtils.random();
		pOffset[1] = mCenterY + MathUtils.sin(angle) * mRadiusY * MathUtils.random();
	}
}
