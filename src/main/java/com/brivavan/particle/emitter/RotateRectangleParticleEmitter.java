package com.brivavan.particle.emitter;

/**
 * Takes a random point inside the rectangle and turns it mRotate degrees about its centre, filling
 * a tilted rectangle.
 */
public class RotateRectangleParticleEmitter extends RectangleParticleEmitter {

	private final float mRotate;

	/** 矩形绕中心旋转pRotate度 */
	public RotateRectangleParticleEmitter(float pX, float pY, float pWidth, float pHeight, float pRotate) {
		super(pX, pY, pWidth, pHeight);
		this.mRotate = pRotate;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		super.getPositionOffset(pOffset);
		rotate(pOffset, mRotate);
	}
}
