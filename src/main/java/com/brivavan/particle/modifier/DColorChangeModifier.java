package com.brivavan.particle.modifier;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.particle.Particle;

/**
 * Particle modifier that fades particle RGB from one packed 0xRRGGBB color to another over a
 * lifetime window, keeping alpha.
 */
public class DColorChangeModifier implements IParticleModifier {

    final int colorBegin;
    final int colorEnd;

    final float mFromTime;
    final float mToTime;
    final int mDuration;

    public DColorChangeModifier(int colorBegin, int colorEnd,float pFromTime, float pToTime) {
        this.colorBegin = colorBegin;
        this.colorEnd = colorEnd;

        this.mFromTime = pFromTime;
        this.mToTime = pToTime;
        this.mDuration = (int)(1000*(pToTime - pFromTime));
    }

    public void onUpdateParticle(final Particle pParticle) {
    	float dt=pParticle.getLifeTime();
    	if(dt>mFromTime&&dt<mToTime){
	    	int delta=(int)(1000*(dt-mFromTime));
	    	// Channels are unpacked from bits 16-23, 8-15 and 0-7; any higher bits are ignored.
	    	int rFrom=(colorBegin>>16)&0xff;
	    	int rTo=(colorEnd>>16)&0xff;
	    	int gFrom=(colorBegin>>8)&0xff;
	    	int gTo=(colorEnd>>8)&0xff;
	    	int bFrom=colorBegin&0xff;
	    	int bTo=colorEnd&0xff;
	    	// Progress as a 16.16 fixed-point fraction. Example: duration 1000 ms and delta 500
	    	// give F = 32768, so red from 0 to 255 becomes 0 + (255*32768>>16) = 127.
	    	int F=(delta<<16)/mDuration;
	    	float r=rFrom+(((rTo-rFrom)*F)>>16);
	    	float g=gFrom+(((gTo-gFrom)*F)>>16);
	    	float b=bFrom+(((bTo-bFrom)*F)>>16);
	    	
	    	Color color = pParticle.getColor();
			// Channels are scaled from 0-255 to the 0-1 range, and the particle's current alpha is
			// reused.
			pParticle.setColor(r/255, g/255, b/255, color.a);
    	}
    }

	@Override
	public void onInitializeParticle(Particle pParticle) {
		
	}
	
	
	
}
