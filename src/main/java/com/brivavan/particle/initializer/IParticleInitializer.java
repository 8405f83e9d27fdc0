/*
 * Single-method contract for setting a particle's starting properties.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

public interface IParticleInitializer {

	public void onInitializeParticle(final Particle pParticle);

}
