/*
 * A fire prop ball drawn with a libGDX particle effect that follows it. Each move bounces it off
 * the side walls and kills it on the second wall touch. It also dies when it reaches the top of
 * the map. Otherwise it burns out every map ball whose 48x48 box overlaps its own 36x36 box,
 * queuing a 100-point bomb animation for each and letting the map drop loose balls, and keeps
 * flying. On death shooting is re-enabled and the particle effect is disposed.
 */
package com.ralrelio.Bobble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.puzzleBobble.BobbleMapManager;

public class PropsFireBall extends Ball2 {
	private ParticleEffect particle;
	private boolean isCollision = false;
	public PropsFireBall(Playerr player, byte color, int GeziX, int GeziY, DropBallManager dropMager, BallPlayerManager playMager) {
		super(player, color, GeziX, GeziY, dropMager, playMager);
		// The effect file comes from data/particle/fire and its images from data/particle; it
		// starts at once.
		particle = new ParticleEffect();
		particle.load(Gdx.files.internal("data/particle/fire"), Gdx.files.internal("data/particle"));
		particle.start();
	}
	public void Logic(){
		super.Logic();
		
	}

	public void Move(float x,float y){
		super.Move(x, y);
	}
	@Override
	public void Paint(Graphics g) {
		if(isAlive){
			super.Paint(g);
			// The particle y is screen height minus the ball y, which turns the game's downward y
			// into an upward one.
			particle.setPosition(pos.x, Global.scrHeight-pos.y);
			particle.draw(g, Gdx.graphics.getDeltaTime());
		}
		
	}
	public boolean MoveInSpeed(){
		// This local flag is separate from the wall-touch field and is set only when the top is
		// reached, so the method returns true only then.
		boolean isCollision = false;
		if(!isAlive)return false;
		// the fire ball dies on its second wall hit
		if(pos.x<63){
			pos.x = 63;
			speed.x = -speed.x;
			// The first wall touch only sets the field; a touch on either wall after that kills
			// the ball.
			if(this.isCollision){
				isAlive = false;
				BobbleMapManager.instance.setShootState(true);
			}else{
				this.isCollision = true;
			}
		}
		if(pos.x>Global.scrWidth-45-18){
			pos.x = Global.scrWidth-45-18;
			speed.x = -speed.x;
			if(this.isCollision){
				isAlive = false;
				BobbleMapManager.instance.setShootState(true);
			}else{
				this.isCollision = true;
			}
		}

		float top = (BallMapManager.instance.getCurMapPosY()<0?0:BallMapManager.instance.getCurMapPosY());
		if(pos.y+speed.y<=top){
			isAlive = false;
			BobbleMapManager.instance.setShootState(true);
			isCollision = true;
		}else{
			// Collisions are checked at the current position before advancing, and burned balls
			// never stop the ball.
			checkCollisionBall(pos.x,pos.y);
			pos.x+= speed.x;
			pos.y+= speed.y;
		}
		// The particle is disposed once, because later calls return early and Paint stops drawing
		// a dead ball.
		if(!isAlive)particle.dispose();
		return isCollision;
	}
	private void checkCollisionBall(float x,float y){
		Ball2[][] Mapball = BallMapManager.instance.MapPoint;
		int line = Mapball.length;
		int row = -1;
		Ball2 tp = null;
		for(int i=line-1;i>=0;i--){
			row = Mapball[i].length;
			for(int j=0;j<row;j++){
				tp = Mapball[i][j];
				if(tp!=null){
					// A ball at or above y 0 ends the scan, but the drop check still runs first.
					if(tp.pos.y<=0){
						BallMapManager.instance.checkBallDown(BallMapManager.instance.MapPoint);
						return;
					}

					float rx =x-18;
					float ry =y-18;
					float width = 36;
					float height = 36;
					// Map balls use a wider 48x48 box, so the fire ball burns them from a little
					// farther away than the bomb ball does.
					float r2x =tp.pos.x-24;
					float r2y =tp.pos.y-24;
					if(Tool.intersects(rx, ry, width, height, r2x, r2y, 48, 48)){
						BallMapManager.instance.MapPoint[tp.GeziY][tp.GeziX] = null;
						playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true, true), (int)tp.pos.x, (int)tp.pos.y, tp.color,BallPlayerManager.BombScore100);
						// The drop check runs after each burned ball, so loose balls fall during
						// the same pass.
						BallMapManager.instance.checkBallDown(BallMapManager.instance.MapPoint);
					}
				}
			}
		}
	}
}
