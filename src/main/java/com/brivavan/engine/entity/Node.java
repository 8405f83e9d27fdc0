package com.brivavan.engine.entity;

public class Node {
	public int x, y;
	// total cost: steps taken plus heuristic
	public int cost;
	// steps from the start node
	public int steps;
	// Manhattan distance to the target
	public int h;
	public Node nextNode;
	public Node fatherNode;
	public boolean inUsing;

	public Node(int nx, int ny, Node father) {
		set(nx, ny, father);
	}

	/**
	 * With end (5, 5), node (2, 4) and a father of steps 3, this gives steps 4, h 4 and cost 8.
	 */
	public Node set(int nx, int ny, Node father) {
		x = nx;
		y = ny;
		fatherNode = father;
		h = Math.abs(Entity.endy - ny) + Math.abs(Entity.endx - nx);
		if (father != null) {
			steps = father.steps + 1;
		} else {
			steps = 0;
		}
		cost = steps + h;
		// Marks the node as taken until NodePool.reset.
		inUsing = true;
		return this;
	}

	public Node() {
	}

	/**
	 * Clears only the links. inUsing stays as it is until set is called.
	 */
	public Node reset() {
		fatherNode = null;
		nextNode = null;
		return this;
	}

	public String toString() {
		return super.toString() + " " + x + " " + y;
	}
}
