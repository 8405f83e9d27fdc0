/*
 * Particle modifier that drives particle opacity: both hooks the span base class overrides receive
 * an alpha value and write it as the particle's alpha.
 */
package com.brivavan.particle.modifier;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.particle.Particle;

public class AlphaModifier extends BaseSingleValueSpanModifier {

	public AlphaModifier(float pFromAlpha, float pToAlpha, float pFromTime, float pToTime) {
		super(pFromAlpha, pToAlpha, pFromTime, pToTime);
	}
	
	@Override
	protected void onSetInitialValue(Particle pParticle, float pAlpha) {
		// Red, green and blue are read back and passed unchanged, so only the alpha channel moves.
		final Color color = pParticle.getColor();
		pParticle.setColor(color.r, color.g, color.b, pAlpha);
	}

	@Override
	protected void onSetValue(Particle pParticle, float pAlpha) {  
		final Color color = pParticle.getColor();
		pParticle.setColor(color.r, color.g, color.b, pAlpha);
	}
}
