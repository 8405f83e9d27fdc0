/*
 * Keeps a growable array of reusable Node objects for the path searches: newObject hands out the
 * first empty or free slot, Node.set then marks it in use, and reset frees every node at once.
 */
package com.brivavan.engine.entity;

import com.badlogic.gdx.Gdx;

public class NodePool {
	private static int currIndex;

	private static Node[] nodes;
	private static NodePool instance = new NodePool(1024);

	public NodePool(int size) {
		nodes = new Node[size];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = new Node();
		}
	}

	protected static Node newObject() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Node();
				return nodes[i];
			} else if (!nodes[i].inUsing) {
				return nodes[i].reset();
			}
		}
		// With every slot in use the array doubles, e.g. 1024 to 2048; the new upper half starts
		// null, and the recursive call fills its first slot.
		int newSize = nodes.length * 2;
		Gdx.app.debug("cat-engine", "Node Pool Doble List: " + newSize);
		Node[] newNodes = new Node[newSize];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject();
	}

	protected static void reset() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].inUsing = false;
			}
		}
	}
}
