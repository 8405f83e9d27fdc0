/*
 * Span modifier that uses its update hook to move an emitter's center around a circle instead of
 * changing the particle. The interpolated value is ignored, because it is built with both ends at
 * zero.
 */
package com.brivavan.particle.modifier;

import com.badlogic.gdx.Gdx;
import com.brivavan.particle.Particle;
import com.brivavan.particle.emitter.BaseParticleEmitter;

public class DPosChangeModifier extends BaseSingleValueSpanModifier {

    private float centerX;
    private float centerY;
    private float r;

    private BaseParticleEmitter emitter;
    
    private int degree;
    /**
     * Last frame on which the emitter moved. The hook runs for each particle, so this guard limits
     * movement to one step per rendered frame.
     */
    private long frameId = Long.MIN_VALUE;

    public DPosChangeModifier(BaseParticleEmitter emitter,float centerX,float centerY,float r,float fromTime, float toTime) {
    	super(0, 0, fromTime, toTime);
    	this.emitter=emitter;
    	this.centerX=centerX;
    	this.centerY=centerY;
    	this.r=r;
    }

	@Override
	protected void onSetInitialValue(Particle pParticle, float pValue) {
		
	}

	@Override
	protected void onSetValue(Particle pParticle, float pValue) {
		if (frameId == Gdx.graphics.getFrameId()) return;
		frameId = Gdx.graphics.getFrameId();
		// One degree per frame, wrapping from 359 back to 0.
		degree=(degree+1)%360;
		// Sin drives x and cos drives y. Degree 0 puts the center at (centerX, centerY + r), and
		// degree 90 puts it at (centerX + r, centerY).
		float x=centerX+(float) Math.sin(Math.toRadians(degree))*r;
		float y=centerY+(float) Math.cos(Math.toRadians(degree))*r;
		
		emitter.setCenter(x, y);
	}
	
	
}
