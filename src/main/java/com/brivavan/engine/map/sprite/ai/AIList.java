/*
 * Factory that turns an AI code into a new strategy bound to the given role.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.sprite.Role;

public class AIList {
	
	public static AI getAI(int ai, Role source) {
		AI a;
		switch (ai) {
			case ASTAR:
				a = new AstarAI(source);
				break;
			case CLOSEUP:
				a = new CloseupAI(source);
				break;
			case MOVEAWAY:
				a = new MoveawayAI(source);
				break;
			case RANDOM:
				a = new RandomAI(source);
				break;
			case FOLLOW:
				a = new FollowAI(source);
				break;
			case MONSTER:
				a = new MonsterAI(source);
				break;
			// Unknown codes get an AstarAI, the same as ASTAR.
			default:
				a = new AstarAI(source);
		}
		return a;
	}

	// AI常量
	public static final int ASTAR = 0, CLOSEUP = 1, MOVEAWAY = 2, RANDOM = 3, FOLLOW = 4, MONSTER = 5;
}
