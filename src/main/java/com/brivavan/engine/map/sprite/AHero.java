/*
 * Hero role with an empty logic hook. Its extra movement comes from a table of offsets indexed by
 * action and frame.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;

public class AHero extends Role{

	/**
	 * Indexed as [action][0 for x, 1 for y][frame]; an action with no entry here gets no extra
	 * movement.
	 */
	private static final int[][][] movement = {};
	
	public AHero(int id, Role target, Entity entity, PMap map) {
		super(id, target, entity, map);
	}

	@Override
	public void logic() {
		
	}

	@Override
	public boolean extraMove(PMap map) {
		int action = anim.currActionId;
		int frame = anim.currentFrameID;
		if(action >= movement.length){
			return false;
		}
		int moveX = movement[action][0][frame];
		int moveY = movement[action][1][frame];
		if(moveX != 0 || moveY != 0){
			// Offsets are applied only on ticks where the frame counter currLast equals
			// Sys.FRAME_PER_MM.
			if(anim.currLast == Sys.FRAME_PER_MM){
				if(moveX > 0){
					this.moveRight(map, moveX, false);
				}else{
					this.moveLeft(map, -moveX, false);
				}
				if(moveY > 0){
					this.moveDown(map, moveY, false);
				}else{
					this.moveUp(map, -moveY, false);
				}
			}
		}
		// Always reports false, whether or not a step was applied.
		return false;
	}

}
