/*
 * Steers a role away from its target. When the target is more than four tiles off on either axis,
 * the role wanders to random tiles. Otherwise it asks the entity for a path to a tile four tiles
 * off, trying directions from straight away to straight toward the target. Paths live on the role
 * and are walked one entry per call, with role.pIndex as the cursor.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class MoveawayAI implements AI, Direction {

	int				x, y;
	int				randomProb	= 10;
	Role			role;
	Role			target;
	Entity			entity;
	int				oneMove;
	int				goawayEyeSight;

	public MoveawayAI(Role role) {
		this.role = role;
		target = role.target;
		entity = role.entity;
		oneMove = PMap.tileWH;
		goawayEyeSight = PMap.tileWH * 4;
	}

	/**
	 * Returns true after planning even when no path was found; no step is taken on that call.
	 */
	public boolean move(PMap map) {
		if (Math.abs(role.x - target.x) > goawayEyeSight || Math.abs(role.y - target.y) > goawayEyeSight) {
			// Random
			return moveRandom(map);
		}

		if (role.path == null || role.pIndex >= role.path.length) {
			// Plans only when there is no path or the current one is used up, so a path in
			// progress is followed to its end.
			int away = getDirect(role, target);
			// 先看看哪条路能走
			int[] pMin = null;
			for (int i = 0; i < 4; i++) {
				int tryDirect = getTryDirect(away, i);
				// Each candidate is the role's current tile moved four tiles in tryDirect.
				// entity.request gets the pixel corner of that tile, and the first non-null path
				// wins.
				int baseX = (int) role.x / PMap.tileWH;
				int baseY = (int) role.y / PMap.tileWH;
				switch (tryDirect) {
				case DOWN:
					baseY += goawayEyeSight / PMap.tileWH;
					break;
				case UP:
					baseY -= goawayEyeSight / PMap.tileWH;
					break;
				case LEFT:
					baseX -= goawayEyeSight / PMap.tileWH;
					break;
				case RIGHT:
					baseX += goawayEyeSight / PMap.tileWH;
					break;
				}
				pMin = entity.request(role, PMap.tileWH * baseX, PMap.tileWH * baseY);
				if (pMin != null) {
					break;
				}
			}

			role.path = pMin;
			role.pIndex = 0;

			return true;
		}
		return moveByPath(map);

	}

	/**
	 * Ranks the four directions for i from 0 to 3: straight away, one side, the other side, then
	 * back toward the target. Gives -1 when away is not a known direction.
	 */
	private int getTryDirect(int away, int i) {
		switch (away) {
		case DOWN:// 目标在角色上面
			switch (i) {
			case 0:
				return DOWN;
			case 1:
				return RIGHT;
			case 2:
				return LEFT;
			case 3:
				return UP;
			}
		case UP:// 目标在角色下面
			switch (i) {
			case 0:
				return UP;
			case 1:
				return LEFT;
			case 2:
				return RIGHT;
			case 3:
				return DOWN;
			}
		case LEFT:// 目标在角色左面
			switch (i) {
			case 0:
				return LEFT;
			case 1:
				return UP;
			case 2:
				return DOWN;
			case 3:
				return RIGHT;
			}
		case RIGHT:// 目标在角色右面
			switch (i) {
			case 0:
				return RIGHT;
			case 1:
				return DOWN;
			case 2:
				return UP;
			case 3:
				return LEFT;
			}
		}
		return -1;
	}

	/**
	 * Gives the side of the target that the role is on along the larger axis, which is the way to
	 * flee. Example: role (100,50) and target (40,60) give xd=60 and yd=-10, so RIGHT; ties go to
	 * the vertical axis.
	 */
	private int getDirect(Role r, Role t) {
		float xd = r.x - t.x;
		float yd = r.y - t.y;
		return Math.abs(xd) > Math.abs(yd) ? (xd >= 0 ? RIGHT : LEFT) : (yd >= 0 ? DOWN : UP);
	}

	public boolean moveByPath(PMap map) {
		boolean moved = false;
		if (role.path != null && role.pIndex < role.path.length) {
			// The low 16 bits of an entry are the tile x and the high 16 bits the tile y, and the
			// step aims at the tile center. With a 32-pixel tile, 0x00030002 gives (80,112).
			// Facing is set from x before y.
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
			if (!map.canPass(role, nextx / PMap.tileWH, nexty / PMap.tileWH)) {
				role.clearWayPoint();
			} else {
				role.moveX = nextx - role.x;
				role.moveY = nexty - role.y;
				role.pIndex++;
				moved = true;
			}
		}
		return moved;
	}

	private boolean moveRandom(PMap map) {
		boolean moved = false;

		if (role.path != null && role.pIndex < role.path.length) {

			if (role.path != null && role.pIndex < role.path.length) {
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

			// The destination is the top-left pixel of a random tile. Walking is left to
			// role.walkTo, and this call returns false.
			x = Tool.getRandomIn(0, map.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, map.tileYSum) * PMap.tileWH;

			role.walkTo(x, y);

		}

		return moved;
	}
}
