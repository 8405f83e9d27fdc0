/*
 * Moves a role toward the first location stored in its target's lastLocX and lastLocY lists,
 * facing the direction of travel.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

public class FollowAI implements AI, Direction{

	public Role role;
	public Role target;
	
	public FollowAI(Role role) {
		this.role = role;
		target = role.target;
	}
	
	public boolean move(PMap map) {
		// No recorded positions means no move; lastLocY is expected to hold an element whenever
		// lastLocX does.
		if(target.lastLocX == null || target.lastLocX.size() == 0) {
			return false;
		}else{
			role.moveX = target.lastLocX.firstElement().floatValue() - role.x;
			role.moveY = target.lastLocY.firstElement().floatValue() - role.y;
			if(role.moveX > 0){
				role.setDirect(RIGHT);
			}else if(role.moveX < 0){
				role.setDirect(LEFT);
			}else if(role.moveY > 0) {
				role.setDirect(DOWN);
			}else if(role.moveY < 0){
				role.setDirect(UP);
			}else{
				// The role is already at that point, so no movement is reported.
				return false;
			}
		}
		return true;
	}

}
