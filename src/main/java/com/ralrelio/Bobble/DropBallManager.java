/*
 * A pool of 96 DropBall slots. An add fills an empty slot or one whose ball has reached SDIS,
 * gives it the shared collision area and sets its starting speed. Logic and Paint pass through to
 * every stored ball. setCollisionArea must come before adding balls, because each ball is handed
 * the area held at the time it is added.
 */
package com.ralrelio.Bobble;

import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public class DropBallManager {
	public static DropBallManager instance;
	private CollisionArea area;
	private final int MaxLength = 96;
	private DropBall[] ball = new DropBall[MaxLength];
	public DropBallManager(){
		instance = this;
	}
	public void setCollisionArea(CollisionArea area){
		this.area = area;
	}
	public void Paint(Graphics g){
		for(int i = 0;i<MaxLength;i++){
			if(ball[i]!=null)
				ball[i].Paint(g);
		}
	}
	public void Logic(){
		for(int i = 0;i<MaxLength;i++){
			if(ball[i]!=null){
				ball[i].Logic();
			}
		}
	}
	/**
	 * When every slot holds a ball that is still falling, the new ball is silently dropped.
	 */
	public void AddAnDropBall(DropBall newball){
		for(int i = 0;i < MaxLength;i++){
			if(ball[i]==null){
				ball[i] = newball;
				ball[i].setCollisionArea(area);
				// The horizontal speed is a random float scaled by 2 plus Tool.getRandom(2),
				// shifted by -1.5 so drift can go either way. The vertical speed is
				// Tool.getRandom(8) shifted by -12.
				ball[i].setSpeed(Tool.getRandomFloat()*2 + Tool.getRandom(2) - 1.5f, Tool.getRandom(8) - 8 - 4);
				break;
			}else if(ball[i].state==DropBall.SDIS){
				ball[i] = newball;
				ball[i].setCollisionArea(area);
				ball[i].setSpeed(Tool.getRandomFloat()*2 + Tool.getRandom(2)-1.5f, Tool.getRandom(8)-8-4);
				break;
			}
		}
	}
	/**
	 * Same slot search, but the caller chooses the starting speed.
	 */
	public void AddAnDropBall(DropBall newball,float speedx,float speedy){
		for(int i = 0;i < MaxLength;i++){
			if(ball[i]==null){
				ball[i] = newball;
				ball[i].setCollisionArea(area);
				ball[i].setSpeed(speedx,speedy);
				break;
			}else if(ball[i].state==DropBall.SDIS){
				ball[i] = newball;
				ball[i].setCollisionArea(area);
				ball[i].setSpeed(speedx,speedy);
				break;
			}
		}
	}
	/**
	 * Empties every slot, including balls that are still falling.
	 */
	public void Clear(){
		for(int i = 0;i < MaxLength;i++){
			ball[i] = null;
		}
	}
}
