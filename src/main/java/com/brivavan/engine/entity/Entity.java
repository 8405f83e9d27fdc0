/*
 * Finds tile paths over the MapManager's map with A* search. The request methods turn pixel
 * coordinates into tile indices and call a search routine, which keeps open and closed sets as
 * singly linked lists of pooled Node objects hanging off two static head nodes. Each round takes
 * the open node with the lowest steps-plus-Manhattan cost, expands it along the configured
 * neighbour offsets and, once the target is taken, walks fatherNode links back to the start. The
 * heads, target and step buffer are static, so every Entity shares them and searches must run one
 * at a time.
 */
package com.brivavan.engine.entity;

import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

public class Entity {

	/**
	 * Size of moveList, so a packed path, start tile included, can hold at most this many tiles.
	 */
	private final static int maxStep = 2048;
	private final static int len;
	private static int[] offsetx, offsety;

	static {
		// ASTAR_DIRECT 1 gives eight neighbours including diagonals, 0 gives four orthogonal ones,
		// and any other value only left and right; len follows whichever array was chosen.
		if (Sys.ASTAR_DIRECT == 1) {
			offsetx = new int[] { -1, -1, -1, 0, 1, 1, 1, 0 };
			offsety = new int[] { -1, 0, 1, 1, 1, 0, -1, -1 };
		} else if (Sys.ASTAR_DIRECT == 0) {

			offsetx = new int[] { 1, -1, 0, 0 };
			offsety = new int[] { 0, 0, 1, -1 };
		} else {
			offsetx = new int[] { 1, -1 };
			offsety = new int[] { 0, 0 };
		}
		len = offsetx.length;
	}

	/**
	 * Sentinel heads: the real nodes start at nextNode, and each search clears both lists before
	 * and after it runs.
	 */
	private static Node openHead = new Node();
	private static Node closedHead = new Node();

	/**
	 * Target tile of the running search; Node.set reads these for its heuristic, so they must be
	 * assigned before any node of that search is set.
	 */
	protected static int endx, endy;

	/**
	 * Scratch buffer that holds a found path from target back to start before it is copied in
	 * reverse into an array of the right size.
	 */
	private static final int moveList[] = new int[maxStep];

	private MapManager norm;

	/**
	 * Points at the most recently constructed Entity.
	 */
	public static Entity instance;

	public Entity(MapManager mapManager) {
		norm = mapManager;
		instance = this;
	}

	/**
	 * The cast binds before the division, so an x of 95.7 with a tileWH of 32 gives tile 2; the
	 * result is also stored in the role.
	 */
	public final int[] request(Role block) {
		return AStar((int) block.x / PMap.tileWH, (int) block.y / PMap.tileWH,
				(int) block.target.x / PMap.tileWH, (int) block.target.y
						/ PMap.tileWH, block, 0);
	}

	public final int[] request(Role block, int x, int y) {
		return AStar((int) block.x / PMap.tileWH, (int) block.y / PMap.tileWH,
				x / PMap.tileWH, y / PMap.tileWH, block, 0);
	}

	/**
	 * The extra type is handed through unchanged to the map's canPass checks.
	 */
	public final int[] request(Role block, int x, int y, int type) {
		return AStar((int) block.x / PMap.tileWH, (int) block.y / PMap.tileWH,
				x / PMap.tileWH, y / PMap.tileWH, block, type);
	}

	/**
	 * Searches without a role, using isPassType, and returns the pixel centre of each tile on the
	 * path instead of packed indices.
	 */
	public final int[][] request(float fromX, float fromY, int toX, int toY,
			int type) {
		return AStar((int) fromX / PMap.tileWH, (int) fromY / PMap.tileWH, toX
				/ PMap.tileWH, toY / PMap.tileWH, type);
	}

	/**
	 * Runs the role-based search but returns the path without writing it into the role.
	 */
	public final int[] testRequest(Role block, int x, int y) {
		return testAStar((int) block.x / PMap.tileWH,
				(int) block.y / PMap.tileWH, x / PMap.tileWH, y
						/ PMap.tileWH, block, 0);
	}

	private final int[] testAStar(int startx, int starty, int toX, int toY,
			Role bug, int type) {
		// The target must be set before the start node is built, because Node.set computes its
		// heuristic from it.
		endx = toX;
		endy = toY;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead,
				NodePool.newObject().set(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null) {
			// The loop ends either when the target is taken, which leaves it in the open list, or
			// when the open list runs dry.
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			// After this append the node's nextNode still points into the open list; the
			// removeList call right after clears that link, so the two calls must stay together.
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
			for (int i = 0; i < len; i++) {
				int cx = currentNode.x + offsetx[i];
				int cy = currentNode.y + offsety[i];
				// Tiles off the map or already in either list are skipped, so each tile gets at
				// most one node per search and keeps the first father it was reached from.
				if (cx < 0 || cx >= norm.map.tileXSum || cy < 0
						|| cy >= norm.map.tileYSum
						|| checkNodeInOneList(cx, cy, openHead)
						|| checkNodeInOneList(cx, cy, closedHead)) {
					continue;
				}
				// Equal absolute offsets mean a diagonal step, which is allowed only when both
				// orthogonal tiles beside it are passable too, so no path cuts a blocked corner.
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
					if (norm.map.canPass(bug, cx, cy, type)
							&& norm.map.canPass(bug, currentNode.x
									+ offsetx[i], currentNode.y, type)
							&& norm.map.canPass(bug, currentNode.x,
									currentNode.y + offsety[i], type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				} else {
					if (norm.map.canPass(bug, cx, cy, type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				}
			}
		}

		int[] path = null;
		// The open list is non-empty after the loop only when it broke on the target, so a path is
		// built exactly when the target was reached; otherwise the result is null.
		if (openHead.nextNode != null
				|| (currentNode.x == endx && currentNode.y == endy)) {
			int count = 0;
			while (currentNode != null) {
				// Each tile packs y into the high 16 bits and x into the low bits, e.g. tile (3,
				// 5) becomes 5 * 65536 + 3 = 327683.
				moveList[count++] = (currentNode.y << 16) + currentNode.x;
				currentNode = currentNode.fatherNode;
			}
			path = new int[count];
			for (int i = 0; i < count; i++) {
				// moveList runs from target to start, so filling path from its end puts the start
				// tile at index 0.
				path[count - i - 1] = moveList[i];
			}
		}

		openHead.nextNode = null;
		closedHead.nextNode = null;
		return path;
	}

	private final int[] AStar(int startx, int starty, int toX, int toY,
			Role bug, int type) {
		endx = toX;
		endy = toY;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead,
				NodePool.newObject().set(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null) {
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
			for (int i = 0; i < len; i++) {
				int cx = currentNode.x + offsetx[i];
				int cy = currentNode.y + offsety[i];
				if (cx < 0 || cx >= norm.map.tileXSum || cy < 0
						|| cy >= norm.map.tileYSum
						|| checkNodeInOneList(cx, cy, openHead)
						|| checkNodeInOneList(cx, cy, closedHead)) {
					continue;
				}
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
					if (norm.map.canPass(bug, cx, cy, type)
							&& norm.map.canPass(bug, currentNode.x
									+ offsetx[i], currentNode.y, type)
							&& norm.map.canPass(bug, currentNode.x,
									currentNode.y + offsety[i], type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				} else {
					if (norm.map.canPass(bug, cx, cy, type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				}
			}
		}

		if (openHead.nextNode != null
				|| (currentNode.x == endx && currentNode.y == endy)) {
			int count = 0;
			while (currentNode != null) {
				moveList[count++] = (currentNode.y << 16) + currentNode.x;
				currentNode = currentNode.fatherNode;
			}
			// Storing the path in the role and resetting pIndex to 0 makes the role follow it from
			// its first, starting tile.
			bug.path = new int[count];
			for (int i = 0; i < count; i++) {
				bug.path[count - i - 1] = moveList[i];
			}
			bug.pIndex = 0;
		} else {
			// A failed search clears any earlier path the role held.
			bug.path = null;
		}

		openHead.nextNode = null;
		closedHead.nextNode = null;
		// Marks every pooled node free again so the next search can reuse them.
		NodePool.reset();
		return bug.path;
	}

	private final int[][] AStar(int startx, int starty, int toX, int toY,
			int type) {
		endx = toX;
		endy = toY;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead,
				NodePool.newObject().set(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null) {
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
			for (int i = 0; i < len; i++) {
				int cx = currentNode.x + offsetx[i];
				int cy = currentNode.y + offsety[i];
				if (cx < 0 || cx >= norm.map.tileXSum || cy < 0
						|| cy >= norm.map.tileYSum
						|| checkNodeInOneList(cx, cy, openHead)
						|| checkNodeInOneList(cx, cy, closedHead)) {
					continue;
				}
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
					if (norm.map.isPassType(cx, cy, type)
							&& norm.map.isPassType(currentNode.x
									+ offsetx[i], currentNode.y, type)
							&& norm.map.isPassType(currentNode.x,
									currentNode.y + offsety[i], type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				} else {
					if (norm.map.isPassType(cx, cy, type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				}
			}
		}
		int[][] path = null;
		if (openHead.nextNode != null
				|| (currentNode.x == endx && currentNode.y == endy)) {
			// The first walk only counts the chain; the second walks it again from the target and
			// fills the array back to front.
			int count = 0;
			Node start = currentNode;
			while (currentNode != null) {
				currentNode = currentNode.fatherNode;
				count++;
			}
			path = new int[count][2];
			for (int i = 0; i < count; i++) {
				// A tile index maps to its centre pixel: with a tileWH of 32, tile (2, 3) gives
				// (80, 112).
				path[count - i - 1][0] = start.x * PMap.tileWH
						+ PMap.tileWH / 2;
				path[count - i - 1][1] = start.y * PMap.tileWH
						+ PMap.tileWH / 2;
				start = start.fatherNode;
			}
		}

		openHead.nextNode = null;
		closedHead.nextNode = null;
		NodePool.reset();
		return path;
	}

	/**
	 * Same role-less search as above, but returns packed tile indices like the role-based form.
	 */
	private final int[] AStar_old(int startx, int starty, int toX, int toY,
			int type) {
		endx = toX;
		endy = toY;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead,
				NodePool.newObject().set(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null) {
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
			for (int i = 0; i < len; i++) {
				int cx = currentNode.x + offsetx[i];
				int cy = currentNode.y + offsety[i];
				if (cx < 0 || cx >= norm.map.tileXSum || cy < 0
						|| cy >= norm.map.tileYSum
						|| checkNodeInOneList(cx, cy, openHead)
						|| checkNodeInOneList(cx, cy, closedHead)) {
					continue;
				}
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
					if (norm.map.isPassType(cx, cy, type)
							&& norm.map.isPassType(currentNode.x
									+ offsetx[i], currentNode.y, type)
							&& norm.map.isPassType(currentNode.x,
									currentNode.y + offsety[i], type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				} else {
					if (norm.map.isPassType(cx, cy, type)) {
						AddList(openHead, NodePool.newObject().set(
								cx, cy, currentNode));
					}
				}
			}
		}
		int[] path = null;
		if (openHead.nextNode != null
				|| (currentNode.x == endx && currentNode.y == endy)) {
			int count = 0;
			while (currentNode != null) {
				moveList[count++] = (currentNode.y << 16) + currentNode.x;
				currentNode = currentNode.fatherNode;
			}
			path = new int[count];
			for (int i = 0; i < count; i++) {
				path[count - i - 1] = moveList[i];
			}
		}

		openHead.nextNode = null;
		closedHead.nextNode = null;
		NodePool.reset();
		return path;
	}

	/**
	 * Appends by walking to the tail, so each insert costs time linear in the list length.
	 */
	private final static void AddList(Node head, Node node) {
		while (head.nextNode != null) {
			head = head.nextNode;
		}
		head.nextNode = node;
	}

	/**
	 * Unlinks the first node matching by identity and clears its nextNode; a node not found leaves
	 * the list unchanged.
	 */
	private final static void removeList(Node head, Node node) {
		Node preNode = head;
		head = head.nextNode;
		while (head != null) {
			if (head == node) {
				preNode.nextNode = head.nextNode;
				head.nextNode = null;
				break;
			}
			preNode = head;
			head = head.nextNode;
		}
	}

	/**
	 * Matches by tile coordinates rather than identity, scanning the whole list in the worst case.
	 */
	private final static boolean checkNodeInOneList(int x, int y, Node head) {
		boolean result = false;
		head = head.nextNode;
		while (head != null) {
			if (head.x == x && head.y == y) {
				result = true;
				break;
			}
			head = head.nextNode;
		}
		return result;
	}

	/**
	 * Returns the earliest-added node with the lowest cost; the list must be non-empty, which the
	 * callers' loop guarantees.
	 */
	private final static Node getMiniCostList() {
		Node min = openHead.nextNode;
		Node current = min.nextNode;
		while (current != null) {
			if (current.cost < min.cost) {
				min = current;
			}
			current = current.nextNode;
		}
		return min;
	}

}
