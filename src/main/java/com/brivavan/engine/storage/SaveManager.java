/*
 * Saves game state to a numbered slot as one DataBase record and reads it back in the same order:
 * date and time strings, item id/value pairs, money, each mission state, named script constants,
 * then each Saveable in needStore. saveGame also updates Global's per-slot exists, date and time
 * tables. loadGame must consume the fields exactly as saveGame put them, so a format change
 * belongs in both.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 用于保存和读取游戏进度
 *
 */
public class SaveManager {

	/**
	 * Saveable parts are written after the built-in fields, and their order must match between
	 * saving and loading.
	 */
	public Vector needStore = new Vector();

	public SimpleGame main;
	public SaveManager(SimpleGame main) {
		this.main = main;
	}

	public void saveGame(int location) {

		DataBase dataBase = new DataBase(Global.rmsPath, Global.rmsName + location);

		String date = getDate();
		dataBase.putUTF(date);

		String time = getTime();
		dataBase.putUTF(time);

		dataBase.putInt(Global.itemList.length);
		for (int i = 0; i < Global.itemList.length; i++) {
			Item item = Global.itemList[i];
			dataBase.putInt(item.id);
			dataBase.putInt(item.getValue());
		}

		dataBase.putInt(Global.money);
		Gdx.app.debug("cat-engine", "put money" + Global.money);
		// No count is written for missions, so Global.missions must have the same length when
		// loading.
		for (int i = 0; i < Global.missions.length; i++) {
			Mission m = Global.missions[i];
			dataBase.putInt(m.state);
		}
		int size = Global.sconst.size();
		Gdx.app.debug("cat-engine", "saved const = " + size);

		dataBase.putInt(size);
		Enumeration enums = Global.sconst.elements();
		while (enums.hasMoreElements()) {
			Const c = (Const) enums.nextElement();
			dataBase.putUTF(c.name);
			// Uses getValue, so a MONEY constant saves Global.money's current value.
			dataBase.putInt(c.getValue());
		}

		for (int i = 0; i < needStore.size(); i++) {
			Saveable sub = (Saveable) needStore.elementAt(i);
			sub.save(dataBase);
		}

		dataBase.storeRec();

		Global.rmsExists[location] = true;
		Global.rmsDate[location] = date;
		Global.rmsTime[location] = time;

	}

	private String getDate() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar.MONTH is zero-based, hence +1; the format is year.month.day with a trailing
		// dot, at fixed GMT+8.
		return String.valueOf(c.get(Calendar.YEAR)) + "." + String.valueOf(c.get(Calendar.MONTH) + 1) + "." + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + ".";
	}

	private String getTime() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int minute = c.get(Calendar.MINUTE);
		String sep = ":";
		if (minute < 10) {
			// Pads single-digit minutes, so hour 3 and minute 7 give "3:07"; Calendar.HOUR is the
			// 0-11 clock.
			sep += 0;
		}
		return String.valueOf(c.get(Calendar.HOUR)) + sep + minute;
	}

	public void loadGame(int location) {
		DataBase dataBase = new DataBase(Global.rmsPath, Global.rmsName + location);

		// Null when the slot can't be read; the first readUTF then throws, and that is logged
		// before any state changes.
		DataInputStream din = dataBase.getDataInputStream();
		try {
			din.readUTF();
			din.readUTF();
			main.mm.resetSettings();

			int size = din.readInt();
			for (int i = 0; i < size; i++) {
				int id = din.readInt();
				// Saved ids index Global.itemList directly, so they must stay within its bounds.
				Item item = Global.itemList[id];
				item.setValue(din.readInt());
			}

			Global.money = din.readInt();
			for (int i = 0; i < Global.missions.length; i++) {
				Mission m = Global.missions[i];
				m.state = din.readInt();
			}
			size = din.readInt();
			// Existing constants are dropped and rebuilt as new Const objects from the saved
			// pairs.
			Global.sconst.clear();
			for (int i = 0; i < size; i++) {
				String name = din.readUTF();
				int value = din.readInt();
				Calcable c = new Const(name, value);
				Global.sconst.put(name, c);
			}

			for (int i = 0; i < needStore.size(); i++) {
				Saveable sub = (Saveable) needStore.elementAt(i);
				sub.load(din);
			}
			din.close();
		} catch (Exception e) {
			CatLog.printError(e);
		}

	}

}
