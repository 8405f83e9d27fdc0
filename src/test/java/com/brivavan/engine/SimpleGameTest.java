/*
 * Drives the engine end to end through the GameData helpers. Global.loadBin reads the definition
 * files into static tables and Sys settings, ScFuncLib.startGame runs the init script and opens
 * the first map, and game.frame steps the queue of shown notices. All three tests share the static
 * state in Global and Sys, so each clears Global.loaded before loading and puts back any setting
 * it changes.
 */
package com.brivavan.engine;

import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.notifier.MissionNotify;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.Tool;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SimpleGameTest {

	@Test
	public void loadsTheDefinitionsAndStartsANewGameOnTheFirstMap() {
		GameData.Game game = GameData.game();
		// Cleared first so loadBin reads the definition files again instead of keeping what an
		// earlier test loaded.
		Global.loaded = false;
		Global.loadBin();
		assertEquals("herb", Global.itemList[0].name);
		assertEquals("find the key", Global.missions[0].descript);
		assertEquals("elder", Global.npcList[2].name);
		assertEquals(5, Global.enemys[0].exp);
		assertEquals("town", Sys.initMap);
		assertEquals(7, Sys.getIntProperty("mode"));

		// The init script must overwrite this value, so reading 50 afterwards shows that init.sc
		// ran.
		Global.money = 9;
		ScFuncLib.startGame(game);
		assertEquals("init.sc ran", 50, Global.money);
		assertEquals(1, ScFuncLib.getConst("started").getValue());
		assertEquals(2, Global.itemList[0].getValue());
		assertEquals("town.map", game.mm.map.mapName);
		assertSame(game.mm, game.currSubSys);
		Role hero = game.mm.getMainHero();
		assertEquals("the hero stands at initX, initY", 24, hero.x, 0);
		assertEquals(24, hero.y, 0);
		assertSame(hero, game.mm.map.roleList.getRole(0));
	}

	@Test
	public void aSettingWithoutCrLfIsReadAsOneLine() {
		GameData.use();
		String setting = Sys.setting;
		try {
			Sys.setting = GameData.ROOT + "oneline.ini";
			// The setting holds a single line with no CR LF after it, and loadBin must still read
			// it as the map line.
			new FileHandle(Sys.setting).writeString("map cave", false);
			Global.loaded = false;
			Global.loadBin();
			assertEquals("cave", Sys.initMap);
			assertEquals("herb", Global.itemList[0].name);
			assertArrayEquals(new String[]{"item Item", "map Town"}, Tool.split("item Item\r\nmap Town", "\r\n"));
		} finally {
			Sys.setting = setting;
			Global.loaded = false;
			Global.loadBin();
		}
	}

	@Test
	public void noticesShowOneAfterAnotherEachForItsTime() throws InterruptedException {
		GameData.Game game = GameData.game();
		ScFuncLib.startGame(game);
		// Two non-blocking notices and one mission notice queue behind each other; the 100 ms
		// sleeps below are what let a notice's own time run out.
		InfoNotify first = new InfoNotify("first", 60, false), second = new InfoNotify("second", 60, false);
		MissionNotify mission = new MissionNotify("mission");
		Global.notify.addElement(first);
		Global.notify.addElement(second);
		Global.notify.addElement(mission);
		game.frame();
		assertSame(first, Global.currNotify);
		Thread.sleep(100);
		game.frame();
		assertSame(second, Global.currNotify);
		game.frame();
		// The second notice only began showing on the previous frame, so its time counts from
		// then, not from when it was queued.
		assertSame("a queued notice gets its whole time once it shows", second, Global.currNotify);
		Thread.sleep(100);
		game.frames(2);
		assertSame(mission, Global.currNotify);
		game.frames(2);
		assertSame("a blocking notice waits for the player", mission, Global.currNotify);
		// Fire dismisses the waiting mission notice, after which the queue is empty and no notice
		// is active.
		game.keyPressed(Global.KEY_FIRE);
		game.frames(2);
		assertFalse(Global.notifing);
		assertTrue(Global.notify.isEmpty());
	}
}
