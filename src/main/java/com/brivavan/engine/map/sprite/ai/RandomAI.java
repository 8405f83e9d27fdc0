/*
 * Makes a role wander. While it has an unfinished path, each call takes one step toward the next
 * tile center; once the path is used up, it picks a random tile and hands it to role.walkTo.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class RandomAI implements AI, Direction {

	int x, y;
	int randomProb = 10;
	Role role;

	float oneMove;

	public RandomAI(Role role) {
		this.role = role;
		oneMove = role.getSpeed();
	}

	public boolean move(PMap map) {
		boolean moved = false;
		if (role.path != null && role.pIndex < role.path.length) {

			if (role.path != null && role.pIndex < role.path.length) {
				// The low 16 bits are the tile x and the high 16 bits the tile y; adding half a
				// tile targets the center.
				int nextx = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
				int nexty = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);

				if (nextx > role.x) {
					role.setDirect(RIGHT);
				} else if (nextx < role.x) {
					role.setDirect(LEFT);
				} else if (nexty > role.y) {
					role.setDirect(DOWN);
				} else if (nexty < role.y) {
					role.setDirect(UP);
				}

				// A blocked next tile calls clearWayPoint, and the call reports no move.
				if (!map.canPass(role, nextx / PMap.tileWH, nexty / PMap.tileWH)) {
					role.clearWayPoint();
				} else {
					role.moveX = nextx - role.x;
					role.moveY = nexty - role.y;
					role.pIndex++;
					moved = true;
				}
			}

		} else {
			x = Tool.getRandomIn(0, map.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, map.tileYSum) * PMap.tileWH;

			role.walkTo(x, y);
		}

		return moved;
	}
}
