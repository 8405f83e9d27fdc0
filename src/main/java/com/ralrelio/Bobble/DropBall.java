/*
 * A ball that falls out of the map under gravity inside a collision area and bounces off its
 * sides. SDROP draws the ball's color frame. On the first bounce off the bottom it switches to
 * SROP, draws frame color+12 and queues a bomb animation worth 100 points. SDIS draws nothing and
 * does nothing, which lets DropBallManager reuse its slot. setCollisionArea must be called before
 * Logic runs.
 */
package com.ralrelio.Bobble;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.other.FairyPhysics;
import com.ralrelio.puzzleBobble.BobbleGame;

import java.util.Random;

public class DropBall extends Ball2{
	public static final byte SDROP=0,SROP=1,SDIS=2;
	public byte state=SDROP;
	private CollisionArea area;
	private final float GrvityAccel=9.8f;
	private BallPlayerManager playMager;
	private byte color;
	private Playerr player;
	private int random ;
	private boolean flag = true;
	public DropBall(Playerr player,byte color,int GeziX,int GeziY,DropBallManager dropMap,BallPlayerManager playMager) {
		// The grid coordinates passed in are ignored; the base class gets 0,0.
		super(player,color,0,0,dropMap,playMager);
		this.playMager = playMager;
		this.color = color;
		this.player = player;
		// A random offset from -10 to 9 is added to the floor height, so balls bounce at slightly
		// different heights.
		random = new Random().nextInt(20)-10;
		if(BobbleGame.Beyond800)
			player.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
	}
	public void setPosition(float x,float y){
		pos.x = x;
		pos.y = y;
	}
	public void setCollisionArea(CollisionArea area){
		this.area = area;
	}

	public void Paint(Graphics g){
		switch(state){
		case SROP:
			// Nothing is drawn when color+12 would pass frame 18, that is, for colors above 6.
			if(color+12<=18){
				this.player.getFrame(color+12).paintFrame(g, pos.x, pos.y);
				
			}
			break;
		case SDROP:
			this.player.getFrame(color).paintFrame(g, pos.x, pos.y);
			break;
		case SDIS:
			break;
		}
	}

	public void Logic(){
		switch(state){
		case SROP:
		case SDROP:
			fallDown();
			break;
		case SDIS:
			break;
		}
	}

	private void fallDown(){
		speed.y = (float) FairyPhysics.acceleration(speed.y, GrvityAccel, 3);
		pos.y += speed.y ;
		pos.x += speed.x ;
		// Only the speed is reversed and the position is not clamped, so a ball may stay slightly
		// outside the area for a tick.
		if(pos.x<area.x||pos.x>area.right())
			speed.x = -speed.x;
		// bounce once off the bottom, then disappear when the bounce is too weak
		if(pos.y>area.bottom()+random&&speed.y>0){
			// A ball that reaches the floor moving slower than 2 per tick disappears instead of
			// bouncing.
			if(speed.y<2){
				setState(SDIS);
			}else{
				// The new speed is -v + v/2, which is about -v/2, so a ball landing at speed 10
				// rises at speed 5.
				speed.y = -speed.y+speed.y/2;
				// flag makes sure the bomb animation and its score are added on the first bounce
				// only.
				if(flag){
					flag = false;
					setState(SROP);
					playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true,true), (int)pos.x,(int) pos.y,color,BallPlayerManager.BombScore100);
				}
			}
		}
	}
	private void setState(byte state){
		this.state = state;
	}
}
