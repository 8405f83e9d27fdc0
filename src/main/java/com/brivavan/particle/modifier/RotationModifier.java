package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public class RotationModifier extends BaseSingleValueSpanModifier {

	public RotationModifier(float pFromRotation, float pToRotation, float pFromTime, float pToTime) {
		super(pFromRotation, pToRotation, pFromTime, pToTime);
	}

	@Override
	protected void onSetInitialValue(Particle pParticle, float pRotation) {
		pParticle.setRotationZ(pRotation);
	}

	@Override
	protected void onSetValue(Particle pParticle, float pRotation) {
		pParticle.setRotationZ(pRotation);
	}
}
