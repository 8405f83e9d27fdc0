package com.brivavan.particle.emitter;

/**
 * Gives positions for new particles; the caller passes an array of at least two floats to fill.
 */
public interface IParticleEmitter {

	/** 把新粒子的位置(屏幕坐标, y向下)写入pOffset[0], pOffset[1] */
	public void getPositionOffset(final float[] pOffset);

}
