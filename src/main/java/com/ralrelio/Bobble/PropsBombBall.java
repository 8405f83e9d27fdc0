/*
 * A bomb prop ball that moves by its speed and bounces between side walls at x 63 and screen width
 * minus 63. It goes off when its next step would reach the top of the map, or when it overlaps a
 * map ball. On detonation it removes every map ball within bombPower (90) of the bomb, as measured
 * by Tool.getDistance, and queues a 100-point bomb animation for each removed ball and one more
 * for itself with frame 11. The bomb then dies, shooting is re-enabled and the map drops balls
 * left unsupported. Color-7 balls it touches are knocked out one at a time without detonating it.
 */
package com.ralrelio.Bobble;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.ralrelio.puzzleBobble.BobbleMapManager;

import java.util.Vector;

public class PropsBombBall extends Ball2 {
	private int bombPower = 90;
	public PropsBombBall(Playerr player, byte color, int GeziX, int GeziY, DropBallManager dropMager, BallPlayerManager playMager) {
		super(player, color, GeziX, GeziY, dropMager, playMager);
	}

	public void Logic(){
		super.Logic();
	}

	public void Move(float x,float y){
		super.Move(x, y);
	}
	
	public boolean MoveInSpeed(){
		// Once the bomb has gone off, it neither moves nor reports a hit.
		if(!isAlive)return false;
		if(pos.x<63){
			pos.x = 63;
			speed.x = -speed.x;
		}
		if(pos.x>Global.scrWidth-45-18){
			pos.x = Global.scrWidth-45-18;
			speed.x = -speed.x;
		}

		// The top edge is the map's current y, held at 0 or above.
		float top = (BallMapManager.instance.getCurMapPosY()<0?0:BallMapManager.instance.getCurMapPosY());
		if(pos.y+speed.y<=top){
			// The blast is centred 24 pixels below the top edge, so it reaches the top row.
			pos.y = top+24;
			Vector<Ball2> vector = checkRoundBall(bombPower,pos.x,pos.y);
			int size = vector.size();
			for(int w = 0;w<size;w++){
				BallMapManager.instance.MapPoint[vector.get(w).GeziY][vector.get(w).GeziX] = null;
				playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true,true), (int)vector.get(w).pos.x,(int) vector.get(w).pos.y,vector.get(w).color,BallPlayerManager.BombScore100);
			}
			playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true, true), (int)pos.x,(int)pos.y,11,BallPlayerManager.BombScore100);
			isAlive = false;
			BobbleMapManager.instance.setShootState(true);
			BallMapManager.instance.checkBallDown(BallMapManager.instance.MapPoint);
			return true;
		}

		// The next position is tested before moving, and on a hit the bomb stays where it was.
		if(checkCollisionBall(pos.x+speed.x,pos.y+speed.y)){
			return true;
		}else{
			pos.x+= speed.x;
			pos.y+= speed.y;
		}
		return false;
	}
	/**
	 * Scans the rows from the last to the first. It returns true only when it detonates.
	 */
	private boolean checkCollisionBall(float x,float y){
		Ball2[][] Mapball = BallMapManager.instance.MapPoint;
		int line = Mapball.length;
		int row = -1;
		Ball2 tp = null;
		for(int i=line-1;i>=0;i--){
			row = Mapball[i].length;
			for(int j=0;j<row;j++){
				tp = Mapball[i][j];
				if(tp!=null){
					// The first ball found at or above y 0 stops the whole scan with no hit.
					if(tp.pos.y<=0){
						return false;
					}

					// Both boxes are 36x36 and centred on the ball centres, so they overlap when
					// the centres are less than 36 apart on both axes.
					float rx =x-18;
					float ry =y-18;
					float width = 36;
					float height = 36;
					float r2x =tp.pos.x-18;
					float r2y =tp.pos.y-18;
					if(Tool.intersects(rx, ry, width, height, r2x, r2y, width, height)){
						// color 7 balls are removed one by one without detonating the bomb
						if(tp.color==7){
							BallMapManager.instance.MapPoint[tp.GeziY][tp.GeziX] = null;
							playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true,true), (int)tp.pos.x, (int)tp.pos.y, tp.color,BallPlayerManager.BombScore100);
							// The scan goes on after the removal, so the same pass can still reach
							// a ball that detonates the bomb.
							BallMapManager.instance.checkBallDown(Mapball);
							continue;

						}
						// The blast is centred on the current position, not on the tested next
						// position.
						Vector<Ball2> vector = checkRoundBall(bombPower,pos.x,pos.y);
						int size = vector.size();
						for(int w = 0;w<size;w++){
							BallMapManager.instance.MapPoint[vector.get(w).GeziY][vector.get(w).GeziX] = null;
							playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true, true),(int) vector.get(w).pos.x, (int)vector.get(w).pos.y,vector.get(w).color,BallPlayerManager.BombScore100);
						}
						playMager.AddAnBallAni(new Playerr(Sys.spriteRoot+"bomb", true, true), (int)pos.x, (int)pos.y,11,BallPlayerManager.BombScore100);
						isAlive = false;
						BobbleMapManager.instance.setShootState(true);
						BallMapManager.instance.checkBallDown(BallMapManager.instance.MapPoint);
						return true;
					}
				}
			}
		}

		return false;
	}
	//检测周围范围内的泡泡
	private Vector<Ball2> checkRoundBall(int round,float x,float y){
		// Collects every non-null map ball within round of (x,y), scanning the whole grid.
		Vector<Ball2> vector = new Vector<Ball2>();
		Ball2[][] Mapball = BallMapManager.instance.MapPoint;
		int line = Mapball.length;
		Ball2 tp = null;
		for(int i=line-1;i>=0;i--){
			int row = Mapball[i].length;
			for(int j=0;j<row;j++){
				tp = Mapball[i][j];
				if(tp!=null){
					if(Tool.getDistance(x, y, tp.pos.x, tp.pos.y)<=round){
						vector.add(tp);
					}
				}
			}
		}
		return vector;
	}
}
