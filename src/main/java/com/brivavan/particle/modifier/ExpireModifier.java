/*
 * Sets each particle's death time at initialization to a random value between the two bounds;
 * equal bounds give one fixed lifetime, and the per-update call does nothing.
 */
package com.brivavan.particle.modifier;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/** 粒子寿命在minLifeTime与maxLifeTime秒之间 */
public class ExpireModifier implements IParticleModifier {

	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireModifier(float pMinLifeTime, float pMaxLifeTime) {
		this.mMinLifeTime = pMinLifeTime;
		this.mMaxLifeTime = pMaxLifeTime;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		pParticle.setDeathTime(MathUtils.random(mMinLifeTime, mMaxLifeTime));
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
	}
}
