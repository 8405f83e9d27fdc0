/*
 * Tints each new particle with a blend of two packed 0xRRGGBB colours, driven by seconds elapsed
 * since this instance's first call rather than by the particle's age; alpha is kept.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.utils.TimeUtils;
import com.brivavan.particle.Particle;

/**
 * 渐变颜色: 从第一个粒子起计时, fromTime到toTime秒之间新粒子的颜色由colorBegin渐变到colorEnd(0xRRGGBB)
 */
public class DGradualColorInitializer implements IParticleInitializer {

	private final int colorBegin;
	private final int colorEnd;
	private final float fromTime;
	private final float toTime;

	/**
	 * Holds -1 until the first particle arrives, then the millisecond timestamp that every later
	 * blend counts from.
	 */
	private long startTime = -1;

	public DGradualColorInitializer(int colorBegin, int colorEnd, float fromTime, float toTime) {
		this.colorBegin = colorBegin;
		this.colorEnd = colorEnd;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		if (startTime == -1) startTime = TimeUtils.millis();
		float t = (TimeUtils.millis() - startTime) / 1000f;
		// With fromTime 1 and toTime 3, t=2 gives 0.5; t at or before 1 gives 0 and t at or after
		// 3 gives 1.
		float f = t <= fromTime ? 0 : t >= toTime ? 1 : (t - fromTime) / (toTime - fromTime);
		float r = ((colorBegin >> 16) & 0xff) + (((colorEnd >> 16) & 0xff) - ((colorBegin >> 16) & 0xff)) * f;
		float g = ((colorBegin >> 8) & 0xff) + (((colorEnd >> 8) & 0xff) - ((colorBegin >> 8) & 0xff)) * f;
		float b = (colorBegin & 0xff) + ((colorEnd & 0xff) - (colorBegin & 0xff)) * f;
		pParticle.setColor(r / 255, g / 255, b / 255, pParticle.getColor().a);
	}
}
