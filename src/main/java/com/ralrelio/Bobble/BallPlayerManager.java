/*
 * Keeps up to 128 ball-pop animations in a fixed slot pool, each slot holding a position, a start
 * delay, a frame id and a score. The add methods fill the first empty or finished slot. Logic
 * counts pending delays down, playing sound 4 when one reaches zero, and otherwise advances the
 * animation. When an animation hits its last frame while the map state allows it, Logic hands the
 * score to the map's number pop-ups and frees the slot. Paint draws a still frame while a slot
 * waits out its delay and the animation after that. The constructor publishes itself through the
 * static instance.
 */
package com.ralrelio.Bobble;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.other.DSound;
import com.ralrelio.puzzleBobble.BobbleGame;
import com.ralrelio.puzzleBobble.BobbleMapManager;

public class BallPlayerManager {
	public static BallPlayerManager instance;
	public static int BombScore100 = 100;
	private final int MaxLength = 128;
	private Playerr[] ball = new Playerr[MaxLength];
	// per slot: x, y, delay, playId, score
	private int[][] ballPos = new int[MaxLength][5];
	public BallPlayerManager(){
		instance = this;
	}
	public void Paint(Graphics g){
		for(int i = 0;i<MaxLength;i++){
			if(ball[i]==null)continue;
			// An animation is drawn only once its delay is zero and it has not ended; while the
			// delay is still positive, the shoot sheet frame picked by playId stands in for it.
			if(!ball[i].isEnd&&ballPos[i][2]==0){
					ball[i].paint(g, ballPos[i][0], ballPos[i][1]);
			}else if(ballPos[i][2]>0){
				BobbleMapManager.instance.shoot.getFrame(ballPos[i][3]).paintFrame(g, ballPos[i][0], ballPos[i][1]);
			}
		}
	}
	public void Logic(){
		for(int i = 0;i<MaxLength;i++){
			if(ball[i]!=null){
				// Slots that are still waiting or that have ended are not advanced; only the delay
				// countdown runs here.
				if(ball[i].isEnd||ballPos[i][2]!=0){
					if(ballPos[i][2]>0){
					    ballPos[i][2] -= 1;
					    if(ballPos[i][2]==0){
					    	// The sound plays on the tick the delay reaches zero, so a delayed pop
					    	// is heard when it starts to animate.
					    	DSound.PlaySound(4, true);
					    }
					}
				}else{
					ball[i].playAction();
					// The score is handed over and the slot freed only in map state 1, or in state
					// 5 after a success; in any other state the slot stays occupied until the add
					// methods reuse it after isEnd().
					if(ball[i].isLastFrame&&((BobbleMapManager.instance.isSuccess&&BobbleMapManager.instance.state==5)||BobbleMapManager.instance.state==1)){
						BobbleMapManager.instance.numUp.addNumUp(ballPos[i][4], ballPos[i][0], ballPos[i][1]);
						ball[i] = null;
					}
				}

			}
		}
	}
	/**
	 * Same as the five-argument version but with a start delay in ticks; when all 128 slots are
	 * busy and none has ended, the animation is silently dropped.
	 */
	public void AddAnBallAni(Playerr newball,int x,int y,int playId,int delay,int score){
		for(int i = 0;i < MaxLength;i++){
			if(ball[i]==null){
				ball[i] = newball;
				ballPos[i][0] = x;
				ballPos[i][1] = y;
				ballPos[i][2] = delay;
				ballPos[i][3] = playId;
				ballPos[i][4] = score;
				newball.setAction1(playId, 1);
				break;
			}else if(ball[i].isEnd()){
				ball[i] = newball;
				ballPos[i][0] = x;
				ballPos[i][1] = y;
				ballPos[i][2] = delay;
				ballPos[i][3] = playId;
				ballPos[i][4] = score;
				newball.setAction1(playId, 1);
				break;
			}
		}
	}
	/**
	 * Starts at once with no delay; on large screens the sprite gets linear filtering before it is
	 * stored.
	 */
	public void AddAnBallAni(Playerr newball,int x,int y,int playId,int score){
		if(BobbleGame.Beyond800)
		newball.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		for(int i = 0;i < MaxLength;i++){
			if(ball[i]==null){
				ball[i] = newball;
				ballPos[i][0] = x;
				ballPos[i][1] = y;
				ballPos[i][2] = 0;
				ballPos[i][3] = playId;
				ballPos[i][4] = score;
				newball.setAction1(playId, 1);
				break;
			}else if(ball[i].isEnd()){
				ball[i] = newball;
				ballPos[i][0] = x;
				ballPos[i][1] = y;
				ballPos[i][2] = 0;
				ballPos[i][3] = playId;
				ballPos[i][4] = score;
				newball.setAction1(playId, 1);
				break;
			}
		}
	}
	/**
	 * Only the animation references are cleared; the old ballPos values stay until an add
	 * overwrites them.
	 */
	public void Clear(){
		for(int i = 0;i < MaxLength;i++){
			ball[i] = null;
		}
	}
}
