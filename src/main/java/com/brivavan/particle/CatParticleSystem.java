/*
 * Runs one particle effect. update spawns particles at a random rate, moves each one, applies the
 * modifiers and drops dead particles; paint draws the rest. The emitter gives spawn positions in
 * screen coordinates, which Global.scrHeight flips into the y-up space particles move in, and
 * paint flips them back. Initializers run once per new particle before the modifiers' own
 * initialize call, and modifiers then run after every move. Additive mode changes the blend
 * function only while paint runs.
 */
package com.brivavan.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.modifier.IParticleModifier;

import java.util.Vector;

/**
 * 粒子系统: 发射器给出位置(屏幕坐标, y向下), 粒子以y向上的坐标运动, 用Graphics绘制
 */
public class CatParticleSystem {

	private final BaseParticleEmitter emitter;
	private final float minRate, maxRate;
	private final int maxParticles;
	private final TextureRegion[] regions;
	private boolean additive;

	private final Vector<IParticleInitializer> initializers = new Vector<IParticleInitializer>();
	private final Vector<IParticleModifier> modifiers = new Vector<IParticleModifier>();
	final Vector<Particle> particles = new Vector<Particle>();

	/**
	 * Carries the fractional part of a particle between frames, so low rates still spawn over
	 * several frames.
	 */
	private float particlesDueToSpawn;
	private final float[] offset = new float[2];

	public CatParticleSystem(BaseParticleEmitter emitter, float minRate, float maxRate, int maxParticles, TextureRegion[] regions) {
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.maxParticles = maxParticles;
		this.regions = regions;
	}

	/** true: 叠加混合(GL_SRC_ALPHA, GL_ONE) */
	public void setAdditive(boolean additive) {
		this.additive = additive;
	}

	public void addParticleInitializer(IParticleInitializer initializer) {
		initializers.add(initializer);
	}

	public void addParticleModifier(IParticleModifier modifier) {
		modifiers.add(modifier);
	}

	public void update(float delta) {
		// For example, a rate of 30 per second at delta 0.05 adds 1.5, so one particle spawns now
		// and 0.5 is carried over.
		particlesDueToSpawn += MathUtils.random(minRate, maxRate) * delta;
		// Capped by the free room: with the list full, spawn is zero. The whole part is dropped
		// from the carry either way.
		int spawn = Math.min(maxParticles - particles.size(), (int) particlesDueToSpawn);
		particlesDueToSpawn -= (int) particlesDueToSpawn;
		for (int i = 0; i < spawn; i++) {
			spawnParticle();
		}
		// Walks backwards so that removing index i does not skip the next particle.
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle particle = particles.get(i);
			particle.update(delta);
			for (int j = 0; j < modifiers.size(); j++) {
				modifiers.get(j).onUpdateParticle(particle);
			}
			if (particle.isDead()) particles.remove(i);
		}
	}

	private void spawnParticle() {
		emitter.getPositionOffset(offset);
		// regions must hold at least one entry. y is flipped so the particle lives in y-up space.
		Particle particle = new Particle(offset[0], Global.scrHeight - offset[1], regions[MathUtils.random(regions.length - 1)]);
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).onInitializeParticle(particle);
		}
		for (int i = 0; i < modifiers.size(); i++) {
			modifiers.get(i).onInitializeParticle(particle);
		}
		particles.add(particle);
	}

	public void paint(Graphics g) {
		if (additive) {
			// Set before the loop and reset after it to the usual alpha blend.
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		for (int i = 0; i < particles.size(); i++) {
			Particle p = particles.get(i);
			float w = p.region.getRegionWidth(), h = p.region.getRegionHeight();
			Color color = p.getColor();
			g.setColor(color.r, color.g, color.b, color.a);
			// Flips y back to screen space and centres the region on the particle, rotating and
			// scaling about its middle.
			g.draw(p.region, p.x - w / 2, Global.scrHeight - p.y - h / 2, w / 2, h / 2, w, h, p.scaleX, p.scaleY, p.rotation);
		}
		// Resets the tint so later Graphics drawing is not coloured by the last particle.
		g.setColor(1, 1, 1, 1);
		if (additive) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
}
