/*
 * Holds one enemy kind's name, description, AI type, level, experience, script and animation,
 * filled in by read; toString shows only the name.
 */
package com.brivavan.engine.beans;

import java.io.DataInputStream;
import java.io.IOException;

public class EnemyTemplate {
	public static final int NORMAL = 0, ARCHER = 1, BOSS = 2, BLOCKER = 3, TOWER = 4;
	public int id, level, exp, aiType;
	public String name, descript, bindScript, ani;

	public EnemyTemplate(int id) {
		this.id = id;
	}

	/**
	 * Expects the stream to hold these values in exactly this order, and does not read the id,
	 * which comes from the constructor.
	 */
	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
		descript = din.readUTF();
		aiType = din.readInt();
		level = din.readInt();
		exp = din.readInt();
		bindScript = din.readUTF();
		ani = din.readUTF();
	}

	public String toString() {
		return name;
	}
}
