/*
 * Holds the centre shared by the emitters and a helper that turns an emitted point about that
 * centre, which the rotating rectangle emitters use.
 */
package com.brivavan.particle.emitter;

public abstract class BaseParticleEmitter implements IParticleEmitter {

	protected float mCenterX;
	protected float mCenterY;

	public BaseParticleEmitter(float pCenterX, float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	/** 把pOffset绕中心顺时针(y向下)旋转pRotate度 */
	protected void rotate(final float[] pOffset, float pRotate) {
		float cos = (float) Math.cos(Math.toRadians(pRotate)), sin = (float) Math.sin(Math.toRadians(pRotate));
		float dx = pOffset[0] - mCenterX, dy = pOffset[1] - mCenterY;
		// Standard rotation: 90 degrees maps an offset of (10, 0) from the centre to (0, 10),
		// which is downward on screen.
		pOffset[0] = mCenterX + dx * cos - dy * sin;
		pOffset[1] = mCenterY + dx * sin + dy * cos;
	}
}
