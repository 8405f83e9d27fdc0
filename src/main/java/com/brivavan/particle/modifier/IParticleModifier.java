/*
 * Contract for particle modifiers: it inherits the one-time initializer hook and adds a hook for
 * each update.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;
import com.brivavan.particle.initializer.IParticleInitializer;

public interface IParticleModifier extends IParticleInitializer {

    /**
     * Receives the particle being updated; implementations here read its lifetime to decide what
     * to change.
     */
    public void onUpdateParticle(final Particle pParticle);

}
