package com.brivavan.engine.entity;

public class Node {
	public int x, y;
	// total cost: steps taken plus heuristic
	public int c;
	// steps from the start node
	public int s;
	// Manhattan distance to the target
	public int h;
	public Node nextNode;
	public Node fatherNode;
	public boolean inUsing;

	public Node(int nx, int ny, Node father) {
		set(nx, ny, father);
	}

	public Node set(int nx, int ny, Node father) {
		x = nx;
		y = ny;
		fatherNode = father;
		h = Math.abs(Entity.endy - ny) + Math.abs(Entity.endx - nx);
		if (father != null) {
			s = father.s + 1;
		} else {
			s = 0;
		}
		c = s + h;
		inUsing = true;
		return this;
	}

	public Node() {
	}

	public Node reset() {
		fatherNode = null;
		nextNode = null;
		return this;
	}

	public String toString() {
		return super.toString() + " " + x + " " + y;
	}
}
