/*
 * Base node whose name, "PST-Node" by default, is also its toString.
 */
package com.brivavan.editor.particleeditor.data;

public class PSTNode {
	public String name;

	public PSTNode() {
		name = "PST-Node";
	}

	public String toString() {
		return name;
	}
}
