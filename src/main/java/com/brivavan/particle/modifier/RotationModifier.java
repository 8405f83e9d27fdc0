package com.brivavan.particle.modifier;

/** The editor's "RotationModifier": a particle has one rotation, so it turns it as DRotationZModifier does. */
public class RotationModifier extends DRotationZModifier {

	public RotationModifier(float pFromRotation, float pToRotation, float pFromTime, float pToTime) {
		// Arguments pass through in DRotationZModifier's order: values first, then the time span.
		super(pFromRotation, pToRotation, pFromTime, pToTime);
	}
}
