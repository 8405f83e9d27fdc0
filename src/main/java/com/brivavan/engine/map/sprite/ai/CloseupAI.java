/*
 * Chase strategy. While the target is inside an eight-tile square and touchable, it plans a path
 * to a reachable side of the target's tile and follows it. Otherwise it follows any leftover path
 * or walks toward random tiles. A new path is planned when the target changes tile or the current
 * path is used up.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class CloseupAI implements AI, Direction {
	
	Role role;
	Role target;
	Entity entity;
	
	int oneMove;
	/**
	 * Half-width of the square sight area: eight tiles, in pixels.
	 */
	int closeupEyeSight;
	
	int x, y;
	
	public CloseupAI(Role role) {
		this.role = role;
		target = role.target;
		entity = role.entity;
		oneMove = PMap.tileWH;
		closeupEyeSight = PMap.tileWH * 8;
		baseX = role.x;
		baseY = role.y;
	}

	public boolean move(PMap map) {
		if (inEyesight()) {
			if (target.touchable(role, map)) {
				// A call that plans a new path issues no step and returns false; stepping resumes
				// on the next call.
				if (target.notifyChangedTile || role.path == null || role.pIndex >= role.path.length) {
					int targetTileX = (int) target.x / PMap.tileWH;
					int targetTileY = (int) target.y / PMap.tileWH;
					// One slot for each of the left, up, right and down neighbours of the target's
					// tile. Only passable neighbours that yield a path are filled, packed from
					// index 0.
					int[][] paths = new int[4][];
					int[] tempPath;
					int i = 0;
					if (map.canPass(role, targetTileX - 1, targetTileY)) {
						// Each request aims at the target's pixel position shifted by one tile,
						// not at the neighbour tile's centre.
						tempPath = entity.request(role, (int) target.x - PMap.tileWH, (int) target.y);
						if (tempPath != null) {
							paths[i++] = tempPath;
						}
					}
					if (map.canPass(role, targetTileX, targetTileY - 1)) {
						tempPath = entity.request(role, (int) target.x, (int) target.y - PMap.tileWH);
						if (tempPath != null) {
							paths[i++] = tempPath;
						}
					}
					if (map.canPass(role, targetTileX + 1, targetTileY)) {
						tempPath = entity.request(role, (int) target.x + PMap.tileWH, (int) target.y);
						if (tempPath != null) {
							paths[i++] = tempPath;
						}
					}
					if (map.canPass(role, targetTileX, targetTileY + 1)) {
						tempPath = entity.request(role, (int) target.x, (int) target.y + PMap.tileWH);
						if (tempPath != null) {
							paths[i++] = tempPath;
						}
					}
					// The shortest path wins, and the earliest wins a tie. If none was found,
					// paths[0] is null, role.path becomes null and the next call plans again.
					int[] pMin = paths[0];
					for (int j = 1; j < i; j++) {
						if (paths[j].length < pMin.length) {
							pMin = paths[j];
						}
					}
					role.path = pMin;
					role.pIndex = 0;
					return false;
				} else {
					return moveByPath(map);
				}
			} else {
				return moveRandom(map);
			}
		} else {
			return moveRandom(map);
		}
	}
	
	/**
	 * Wander radius around the spawn point baseX, baseY. The check runs before the step, so the
	 * role can end up one step past it.
	 */
	protected int moveArea = 32 ;
	protected float baseX;
	protected float baseY;
	
	public boolean moveMonster(PMap map) {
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
		return true;
	}

	/**
	 * Follows any remaining path, including a chase path. With none left, it sets a random tile's
	 * top-left corner as a walkTo goal and returns false for that call.
	 */
	private boolean moveRandom(PMap map) {
		boolean b = false;
		if (role.path != null && role.pIndex < role.path.length) {
			// successful of finding a way
			if (role.path != null && role.pIndex < role.path.length) {
				int nextx = (role.path[role.pIndex] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1);
				int nexty = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
				// Horizontal checks come first, so a diagonal step faces left or right.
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
				} else {// next tile clear, go to it
					role.moveX = nextx - role.x;
					role.moveY = nexty - role.y;
					role.pIndex++;
					b = true;
				}
			}
		} else {
			// no path left, pick a random tile and walk there
			x = Tool.getRandomIn(0, map.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, map.tileYSum) * PMap.tileWH;
			role.walkTo(x, y);
		}
		return b;
	}

	public boolean moveByPath(PMap map) {
		boolean b = false;
		if (role.path != null && role.pIndex < role.path.length) {
			int nextx = (role.path[role.pIndex] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1);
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
			} else {// next tile clear, go to it
				role.moveX = nextx - role.x;
				role.moveY = nexty - role.y;
				role.pIndex++;
				b = true;
			}
		}
		return b;
	}

	/**
	 * Square test with strict bounds: with tileWH 32 the limit is 256, so dx 200 with dy 256
	 * fails.
	 */
	public boolean inEyesight() {
		if (Math.abs(role.x - target.x) < closeupEyeSight) {
			if (Math.abs(role.y - target.y) < closeupEyeSight) {
				return true;
			}
		}
		return false;
	}

}
