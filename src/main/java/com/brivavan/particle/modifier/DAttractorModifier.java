/*
 * Particle modifier that pulls particles toward a fixed circle while their lifetime lies in a
 * window. Each instance registers its own pull on the particle under a unique id and removes it
 * whenever the particle is outside the circle or the window.
 */
package com.brivavan.particle.modifier;

import com.brivavan.engine.Global;
import com.brivavan.particle.Particle;

public class DAttractorModifier implements IParticleModifier {
	/**
	 * Shared counter; each constructor call takes the next value, so ids of instances never
	 * repeat.
	 */
	public static int ATTRACTOR_ID=0;
    private float x;
    private float y;
    private float r;
    private float acceleration;
    
    public int id;

    private final float mFromTime;
    private final float mToTime;

    public DAttractorModifier(float x, float y,float r,float acceleration, float pFromTime, float pToTime) {
    	this.x=x;
    	// Y is stored flipped against the screen height, so the caller passes a top-down
    	// coordinate.
    	this.y=Global.scrHeight-y;
    	this.r=r;
    	this.acceleration=acceleration*r;
    	
        this.mFromTime = pFromTime;
        this.mToTime = pToTime;
        this.id=ATTRACTOR_ID++;
    }


	@Override
	public void onUpdateParticle(final Particle pParticle) {
    	float dt=pParticle.getLifeTime();
    	// Both bounds are exclusive, so a particle exactly at mFromTime or mToTime loses the
    	// attraction.
    	if(dt>mFromTime&&dt<mToTime){
    		// Squared distance is compared with r*r to avoid a square root.
    		float d2=(x-pParticle.getX())*(x-pParticle.getX())+(y-pParticle.getY())*(y-pParticle.getY());
    		if(d2<r*r){
    			float ax=acceleration*(x-pParticle.getX())/(r*r);
    			float ay=acceleration*(y-pParticle.getY())/(r*r);
    			pParticle.addAttraction(id, ax, ay);
    		}else
    			pParticle.deleteAttraction(id);
    	}else
    		pParticle.deleteAttraction(id);
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		
	}
	
}
