/*
 * Wanders a role one random direction per call, kept within moveArea of the spawn point baseX,
 * baseY.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class MonsterAI implements AI,Direction {
	
	Role role;
	int oneMove;
	
	public MonsterAI(Role role) {
		this.role = role;
		oneMove = PMap.tileWH;
		baseX = role.x;
		baseY = role.y;
	}
	
	protected int moveArea = 32 ;
	protected float baseX;
	protected float baseY;
	
	public boolean move(PMap map) {
		// A remainder of 0 to 3 picks DOWN, UP, LEFT or RIGHT; a side already at its limit just
		// skips the step.
		int direct = Tool.getRandom() % 4;
		switch (direct) {
		case DOWN:
			if (role.y - baseY < moveArea) {
				role.moveDown(map, true);
			}
			break;
		case UP:
			if (baseY - role.y < moveArea) {
				role.moveUp(map, true);
			}
			break;
		case LEFT:
			if (baseX - role.x < moveArea) {
				role.moveLeft(map, true);
			}
			break;
		case RIGHT:
			if (role.x - baseX < moveArea) {
				role.moveRight(map, true);
			}
			break;
		}
		// Reports true even when the chosen side was at its limit.
		return true;
	}


}
