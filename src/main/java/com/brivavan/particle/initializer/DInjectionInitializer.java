/*
 * Gives each particle a velocity from a random angle within range degrees centred on heading and a
 * random speed between the two bounds, split into x and y by cosine and sine.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * 喷射: 方向在heading两侧共range度内, 速度在velocityMin与velocityMax之间
 */
public class DInjectionInitializer implements IParticleInitializer {

	private final float heading;
	private final float velocityMin;
	private final float velocityMax;
	private final float range;

	public DInjectionInitializer(float heading, float velocityMin, float velocityMax, float range) {
		this.heading = heading;
		this.velocityMin = velocityMin;
		this.velocityMax = velocityMax;
		this.range = range;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		// With heading 90 and range 30, the angle is drawn from 75 to 105.
		float angle = heading + MathUtils.random(-range / 2, range / 2);
		float velocity = MathUtils.random(velocityMin, velocityMax);
		pParticle.setVelocity(MathUtils.cosDeg(angle) * velocity, MathUtils.sinDeg(angle) * velocity);
	}
}
