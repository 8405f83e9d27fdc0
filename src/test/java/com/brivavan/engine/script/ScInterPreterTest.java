/*
 * Drives the script interpreter end to end through GameData's test game: each test writes a script
 * with the GameData.Sc builder, registers it with ScInterPreter.regScript and then steps frames
 * until a visible effect appears. Scripts run only while frames advance, and they stop at message
 * boxes and choices until a key answers them, so the tests alternate between stepping frames and
 * pressing keys. Results are read back through script constants (ScFuncLib.getConst), Global
 * state, the notices queue, the recorded draw calls and the roles' positions.
 */
package com.brivavan.engine.script;

import com.brivavan.engine.GameData;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.screen.UIItem;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ScInterPreterTest {

	/**
	 * Equals 1048577. Used as an operand, the test expects it to read variable slot 1, the local
	 * "base" that comes after the global "g", rather than to be taken as a number.
	 */
	private static final int SLOT1 = (1 << 20) + 1;

	/**
	 * getConst returns null for a name that was never set, so this throws NullPointerException
	 * then; absence has to be tested with getConst directly.
	 */
	private static int value(String name) {
		return ScFuncLib.getConst(name).getValue();
	}

	/**
	 * Steps at most 100 frames and runs check after each one, stopping as soon as check sets
	 * done[0]; the assertion then fails the test if that never happened. done is a one-element
	 * array so the anonymous Runnables can write to it.
	 */
	private static void until(GameData.Game game, boolean[] done, Runnable check) {
		for (int i = 0; i < 100 && !done[0]; i++) {
			game.frame();
			check.run();
		}
		assertTrue(done[0]);
	}

	@Test
	public void runsAStoryScript() {
		final GameData.Game game = GameData.game();
		// The one role row puts on the map the role that is fetched later as role 1 (pal), the one
		// the script walks and moves.
		GameData.map("yard", new String[]{"########", "#......#", "#......#", "########"}, new int[][]{{24, 24, 1, 0, 0}},
				new Object[0][], new Object[0][], false, 0);
		// The expression line is read postfix: count tmp * 3 - with count 2 and tmp 5 gives 2*5-3
		// = 7. twice(7) returns 7*2 = 14 into result. The constant "skipped" is never set, as the
		// test expects.
		new GameData.Sc().method("main", 0, 0).method("twice", 1, 33).global("g", 3).local("base", 40)
				.line(0, "count", 2).line(60, "tmp", 5).line(4, "count", "count", "tmp", "*", "3", "-")
				.line(1, "count", 7, 99).line(73, "count", 7, 6).line(0, "skipped", 1)
				.line(61, "9").line(61, "count").line(14, 33).line(1, "result", 14, 99) // 6-9: call twice(count), back at 9
				.line(0, "x", SLOT1).line(9, "hello [count]", 1, 0).line(17, "go?", "yes", "no").line(1, "choice", 1, 99)
				.line(35, "found", 0).line(4, "herb", "herb", "3", "+").line(4, "money", "money", "100", "+")
				.line(20, 0).line(1, "quest", Mission.GET, 99).line(21, 0)
				.line(5, 1, SLOT1, 16).line(46, 1, 80, 16).line(13, 300).line(6, 1, 0, 16) // 20-23: role moves
				.line(59, "fx", "spark", 2, 10, 20, 0, 1).line(59, "fx", "glow", -1, 30, 20, 0, 0).line(13, 100)
				.line(74, "glow").line(71, "hello", 5).line(68, 3, 1).line(69, "ff0000", "00ff00", 2).line(0, "done", 1)
				.line(52) // 32: end of main
				.line(66).line(62, "n").line(0, "result", 0).line(4, "result", "n", "2", "*").line(63) // 33: twice(n)
				.write("story");
		// The game and its map must exist before LoadScript, because the main hero it is given
		// becomes the script's owner.
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "yard", 1, 1);
		final List<String> extended = new ArrayList<String>();
		// Records the string and the int of each extension call; the script's extension line with
		// "hello" and 5 shows up as "hello5".
		game.parser.setExtendScInterface(new ExtendScInterface() {
			public void execute(Script script) {
				extended.add(script.getStrValue(0) + script.getIntValue(0));
			}
		});
		ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + "story", game.mm.getMainHero(), false));

		final boolean[] done = new boolean[1];
		// The script stops at its first message box, so every line before that box has already run
		// when the loop ends.
		until(game, done, new Runnable() {
			public void run() {
				done[0] = Global.isTextBoxActive;
			}
		});
		assertEquals(7, value("count"));
		assertNull(ScFuncLib.getConst("skipped"));
		assertEquals("the method call returned", 14, value("result"));
		assertEquals("globals are shared", 3, value("g"));
		assertEquals("an operand of 2^20 + 1 reads slot 1: the local after the global", 40, value("x"));
		// The [count] placeholder in the message is replaced by count's current value, 7, after
		// the speaker's prefix.
		assertEquals("pal：hello 7", String.join("", Global.textMsg));
		game.frames(2);
		assertTrue("a message box holds the script", Global.isTextBoxActive);
		// Fire is pressed up to six times, one frame each, until the box closes and the script
		// goes on.
		for (int i = 0; i < 6 && Global.isTextBoxActive; i++) {
			game.keyPressed(Global.KEY_FIRE);
			game.frame();
		}
		done[0] = false;
		until(game, done, new Runnable() {
			public void run() {
				done[0] = Global.isChoiceActive;
			}
		});
		// Moves the choice to its second answer, which the script stores as 1 in "choice".
		game.keyPressed(Global.KEY_CMDRIGHT);
		final Role pal = game.mm.map.roleList.getRole(1);
		final List<String> uiDrawn = new ArrayList<String>();
		done[0] = false;
		until(game, done, new Runnable() {
			public void run() {
				// game.drawn is copied before it is cleared on each frame, so the HUD animation's
				// draws from every frame are kept for the later check.
				uiDrawn.addAll(game.drawn);
				game.drawn.clear();
				done[0] = ScFuncLib.getConst("done") != null;
			}
		});
		assertEquals("the choice took the second answer", 1, value("choice"));
		assertEquals(5, Global.itemList[0].getValue());
		assertEquals(150, Global.money);
		assertEquals(Mission.FINISH, Global.missions[0].state);
		List<String> notices = new ArrayList<String>();
		for (Object n : Global.notify) notices.add(String.join("", ((Notify) n).info));
		// The notice on screen comes first, followed by those still queued, so the list is in the
		// order they were raised.
		notices.add(0, String.join("", Global.currNotify.info));
		assertEquals("[found, 领取任务：quest, 任务quest完成]", notices.toString());
		assertEquals("[hello5]", extended.toString());
		assertTrue("the HUD animation played twice, then the looping one", uiDrawn.containsAll(java.util.Arrays.asList(
				"4x4 at 10,20", "4x4 at 14,20", "4x4 at 30,20")));
		assertEquals(1, Global.uiItem.size());
		assertEquals("spark", ((UIItem) Global.uiItem.get(0)).animId);
		assertTrue(SimpleGame.shockRemain > 0 && SimpleGame.splashRemain > 0);
		assertEquals(0xff0000, SimpleGame.splashColor);
		// Eight more frames are enough for both the shock and the splash counters to run down to
		// zero.
		game.frames(8);
		assertEquals(0, SimpleGame.shockRemain + SimpleGame.splashRemain);
		assertEquals("walked to 80,16, then moved 16 down", 88, pal.x, 0);
		assertEquals(40, pal.y, 0);
		// Once main has reached its end the interpreter holds no scripts any more.
		assertTrue(ScInterPreter.scriptList.isEmpty());
	}

	@Test
	public void aNarratorsBoxANegativeStepAndAnEventWithoutItsRole() {
		final GameData.Game game = GameData.game();
		// The event on the field map runs this one-line script, and the test later checks its
		// constant to see that the event fired.
		new GameData.Sc().line(0, "walked", 1).write("walk");
		GameData.map("field", new String[]{"######", "#....#", "######"}, new int[0][],
				new Object[][]{{32, 16, 16, 16, 0, "walk", 9}}, new Object[0][], false, 0);
		// The postfix expression 2 5 - 3 * works out as (2-5)*3 = -9, which checks that a negative
		// intermediate survives.
		new GameData.Sc().line(0, "neg", 0).line(4, "neg", "2", "5", "-", "3", "*").line(9, "the wind", -1, 0).write("narrate");
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "field", 1, 1);
		// The stale message makes sure the text asserted below comes from the narrator's box and
		// not from earlier state.
		Global.textMsg = new String[]{"old"};
		ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + "narrate", game.mm.getMainHero(), false));
		final boolean[] done = new boolean[1];
		until(game, done, new Runnable() {
			public void run() {
				done[0] = Global.isTextBoxActive;
			}
		});
		assertEquals("(2 - 5) * 3", -9, value("neg"));
		assertEquals("a box with no speaker shows its own text", "the wind", String.join("", Global.textMsg));
		for (int i = 0; i < 6 && Global.isTextBoxActive; i++) {
			game.keyPressed(Global.KEY_FIRE);
			game.frame();
		}
		// Holding right for ten frames walks the hero onto the event tile; the event has no role
		// on the map, yet its script still runs.
		game.hold(Global.KEY_RIGHT, 10);
		game.frames(3);
		assertEquals("an event whose role is not on the map", 1, value("walked"));
	}
}
