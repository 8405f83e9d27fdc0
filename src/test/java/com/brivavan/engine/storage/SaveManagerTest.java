/*
 * Checks the save system: saving to a slot and loading it back, the save-game script command, and
 * the DataBase record format with and without its anti-crack check. The first test builds up game
 * state, saves it, clears it and loads it again, then compares the money, items, missions,
 * constants, map, role positions and the running monitor script. Global.rmsName and the slot
 * arrays are swapped out for a test and put back in a finally block, so other tests see them
 * unchanged.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.GameData;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.script.bean.Const;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SaveManagerTest {

	@Test
	public void savesTheGameInASlotAndLoadsTheSameStateBack() {
		GameData.Game game = GameData.game();
		GameData.map("keep", new String[]{"########", "#......#", "#......#", "########"}, new int[][]{{40, 24, 1, 0, 0}},
				new Object[0][], new Object[0][], false, 0);
		// Loaded as a monitor script below, so that the save holds a running script; the test
		// expects to get it back after loading with the same owner and line.
		new GameData.Sc().line(13, 100000).line(14, 0).write("guard");
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "keep", 1, 1);
		ScFuncLib.loadMonitorScript("guard");
		// Moves the hero away from where it starts, so the later check on y shows that the saved
		// position was restored.
		game.hold(Global.KEY_DOWN, 6);
		Role hero = game.mm.getMainHero(), pal = game.mm.map.roleList.getRole(1);
		pal.setLocation(72, 40);
		Global.money = 77;
		Global.itemList[1].setValue(3);
		Global.missions[0].putMission();
		Global.sconst.put("seen", new Const("seen", 4));
		float heroY = hero.y;
		game.save.saveGame(0);
		assertTrue(Global.rmsExists[0]);

		// Slot 1 was never written, so loading from it must change nothing; the money stays at 77.
		game.save.loadGame(1);
		assertEquals("an empty slot leaves the game as it is", 77, Global.money);

		// The state is cleared and the game restarted before loading, so each value asserted
		// afterwards must have come from slot 0.
		Global.money = 0;
		Global.itemList[1].setValue(0);
		ScFuncLib.startGame(game);
		game.save.loadGame(0);
		assertEquals(77, Global.money);
		assertEquals(3, Global.itemList[1].getValue());
		assertEquals(Mission.GET, Global.missions[0].state);
		assertEquals(4, ScFuncLib.getConst("seen").getValue());
		assertEquals("keep.map", game.mm.map.mapName);
		hero = game.mm.getMainHero();
		assertEquals(24, hero.x, 0);
		assertEquals(heroY, hero.y, 0);
		assertEquals(72, game.mm.map.roleList.getRole(1).x, 0);
		assertEquals(1, ScInterPreter.scriptList.size());
		Script guard = ScInterPreter.scriptList.get(0);
		assertTrue(guard.name.endsWith("guard.sc") && guard.isMonitorScript);
		assertSame(hero, guard.owner);
		assertEquals("the monitor script goes on from its saved line", 1, guard.currentScriptLine);
	}

	@Test
	public void theScriptsSaveGameWritesTheFirstEmptySlotOnly() {
		GameData.Game game = GameData.game();
		new GameData.Sc().line(33).write("save");
		ScFuncLib.startGame(game);
		// The real slot name and arrays are kept here so that the finally block can put them back
		// after the three blank slots have been used.
		String name = Global.rmsName;
		boolean[] exists = Global.rmsExists;
		String[] dates = Global.rmsDate, times = Global.rmsTime;
		Global.rmsName = "slot";
		Global.rmsExists = new boolean[3];
		Global.rmsDate = new String[3];
		Global.rmsTime = new String[3];
		try {
			ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + "save", game.mm.getMainHero(), false));
			game.frames(2);
			// A single save command marks only the first empty slot as used.
			assertArrayEquals(new boolean[]{true, false, false}, Global.rmsExists);
		} finally {
			Global.rmsName = name;
			Global.rmsExists = exists;
			Global.rmsDate = dates;
			Global.rmsTime = times;
		}
	}

	@Test
	public void aRecordWithAntiCrackIsLegalUntilItIsChanged() throws IOException {
		GameData.use();
		DataBase db = new DataBase("rec/", "anti");
		// With anti-crack on, storeRec writes a check alongside the data, and isLegal compares the
		// two on reading.
		db.setAntiCrack(true);
		db.putInt(42);
		db.putUTF("gold");
		db.storeRec();

		DataBase read = new DataBase("rec/", "anti");
		read.setAntiCrack(true);
		assertTrue(read.isLegal());
		DataInputStream din = read.getCrackedInputStream();
		assertEquals(42, din.readInt());
		assertEquals("gold", din.readUTF());
		// The stream returned holds only the data written, the int and the UTF string, and not the
		// check.
		assertEquals(0, din.available());

		FileHandle file = Gdx.files.external("rec/anti");
		byte[] bytes = file.readBytes();
		// Overwriting one byte of the stored file makes the check no longer match, so isLegal now
		// fails.
		bytes[7] = 'G';
		file.writeBytes(bytes, false);
		assertFalse("a changed record fails the MD5 check", read.isLegal());

		DataBase plain = new DataBase("rec/", "plain");
		plain.putInt(42);
		plain.putUTF("gold");
		plain.storeRec();
		din = new DataBase("rec/", "plain").getCrackedInputStream();
		assertEquals("without anti-crack the whole record is data", 42, din.readInt());
		assertEquals("gold", din.readUTF());
		DataBase none = new DataBase("rec/", "none");
		// A record that was never stored gives a null stream, whether or not anti-crack is on.
		assertNull("no record yet", none.getCrackedInputStream());
		none.setAntiCrack(true);
		assertNull(none.getCrackedInputStream());
	}
}
