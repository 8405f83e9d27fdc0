/*
 * Steps a role along its precomputed tile path. Each call sets moveX and moveY toward the centre
 * of the next tile and advances pIndex. If that tile is blocked, the path is dropped instead.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

public class AstarAI implements AI, Direction {

	public Role role;
	public float oneMove;

	public AstarAI(Role role) {
		this.role = role;
		oneMove = role.getSpeed();
	}

	public boolean move(PMap map) {
		if (role.path != null && role.pIndex < role.path.length) {
			// Low 16 bits hold tile x and high 16 bits tile y; with tileWH 32, tile x 5 gives
			// 5*32+16 = 176.
			int nextx = (role.path[role.pIndex] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1);
			int nexty = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
			if (!map.canPass(role, nextx / PMap.tileWH, nexty / PMap.tileWH)) {
				role.clearWayPoint();
			} else {
				role.moveX = nextx - role.x;
				role.moveY = nexty - role.y;
				role.pIndex++;
				return true;
			}
		}
		return false;
	}

}
