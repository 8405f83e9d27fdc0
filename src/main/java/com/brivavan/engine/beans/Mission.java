/*
 * Holds a mission's id, type, texts and progress state. putMission, finishMission and dropMission
 * set state to GET, FINISH or DROP; for a type equal to MAIN_MISSION each also appends an
 * InfoNotify naming the mission to Global.notify, while other types change state without a
 * message.
 */
package com.brivavan.engine.beans;

import com.brivavan.engine.Global;
import com.brivavan.engine.notifier.InfoNotify;

public class Mission {

	public int id;
	public int type;
	public String name;
	public String descript;
	/**
	 * Starts at 0, which equals NEW, until one of the mission methods changes it.
	 */
	public int state;

	public final static int MAIN_MISSION = 0;

	public final static int NEW = 0;
	public final static int GET = 1;
	public final static int FINISH = 2;
	public final static int DROP = 3;

	public Mission(int id, int type, String name, String descript) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.descript = descript;
	}

	public String toString() {
		return name;
	}

	public void finishMission() {
		state = FINISH;
		if (type == MAIN_MISSION) {
			Global.notify.addElement(new InfoNotify("任务" + name + "完成"));
		}
	}

	public void dropMission() {
		state = DROP;
		if (type == MAIN_MISSION) {
			Global.notify.addElement(new InfoNotify("放弃任务：" + name));
		}
	}

	public void putMission() {
		state = GET;
		if (type == MAIN_MISSION) {
			Global.notify.addElement(new InfoNotify("领取任务：" + name));
		}
	}
}
