package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Emits at a uniformly random point inside an axis-aligned rectangle given by its top-left corner.
 */
public class RectangleParticleEmitter extends BaseParticleEmitter {

	private final float mWidth;
	private final float mHeight;

	/** (pX, pY): 左上角 */
	public RectangleParticleEmitter(float pX, float pY, float pWidth, float pHeight) {
		// Stored as a centre so that the rotating subclass can turn points about it.
		super(pX + pWidth / 2, pY + pHeight / 2);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = mCenterX - mWidth / 2 + MathUtils.random(mWidth);
		pOffset[1] = mCenterY - mHeight / 2 + MathUtils.random(mHeight);
	}
}
