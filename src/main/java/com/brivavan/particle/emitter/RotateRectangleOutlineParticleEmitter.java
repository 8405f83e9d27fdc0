package com.brivavan.particle.emitter;

/**
 * Takes a point on the rectangle's edges and turns it mRotate degrees about the centre, giving a
 * tilted outline that turns clockwise on screen for positive angles.
 */
public class RotateRectangleOutlineParticleEmitter extends RectangleOutlineParticleEmitter {

	private final float mRotate;

	/** 矩形边框绕中心旋转pRotate度 */
	public RotateRectangleOutlineParticleEmitter(float pX, float pY, float pWidth, float pHeight, float pRotate) {
		super(pX, pY, pWidth, pHeight);
		this.mRotate = pRotate;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		super.getPositionOffset(pOffset);
		rotate(pOffset, mRotate);
	}
}
