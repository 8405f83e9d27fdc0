/*
 * Builds small maps with GameData.map, where each text row is a line of 16-pixel cells and '#'
 * marks a wall, and checks PMap and the roles on it. It covers walking, walls, links to other maps
 * and the following camera, event scripts that set constants, moving a role up to another role,
 * the RoleList chain ordered by y, and drawing a shut-down map. Each test starts a fresh game with
 * startGame, then calls loadMap with the hero's tile. Script results are read back as constants
 * through value.
 */
package com.brivavan.engine.map;

import com.brivavan.engine.GameData;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AHero;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.RoleType;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MapManagerTest {

	/**
	 * Reads a script constant and treats an undefined one as 0, so scripts that never ran read as
	 * 0.
	 */
	private static int value(String name) {
		return ScFuncLib.getConst(name) == null ? 0 : ScFuncLib.getConst(name).getValue();
	}

	@Test
	public void theHeroWalksOnOpenCellsStopsAtWallsTakesLinksAndTheCameraFollowsWithinTheMap() {
		GameData.Game game = GameData.game();
		// Twelve cells across make mapRealWidth 192. The role row puts role 1 at 40,40, and the
		// link row leads to town.
		GameData.map("field", new String[]{"############", "#....#.....#", "#..........#", "############"},
				new int[][]{{40, 40, 1, 0, 0}}, new Object[0][], new Object[][]{{"town", 160, 32, 2, 2}}, true, 0xff336699);
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "field", 1, 1);
		PMap map = game.mm.map;
		assertEquals("field place", map.mapPlace);
		assertEquals(0xff336699, map.bgColor);
		assertEquals(192, map.mapRealWidth);
		// pass holds 1 for a wall and 0 for an open cell, indexed as [row][column].
		assertEquals(1, map.pass[1][5]);
		assertEquals(0, map.pass[2][5]);
		assertEquals(1, map.mapSprite_bottom.length);
		assertEquals(1, map.mapSprite.length);
		assertEquals(1, map.layer.length);
		assertEquals("town", map.mapLinkList[0].mapName);
		assertEquals(40, map.roleList.getRole(1).x, 0);

		Role hero = game.mm.getMainHero();
		game.hold(Global.KEY_RIGHT, 20);
		game.frame();
		// The wall cell at column 5 covers 80 to 96, so the hero stops at 72, the centre of column
		// 4.
		assertEquals("the wall at column 5 stops the hero", 72, hero.x, 0);
		assertEquals(RoleType.Right, hero.getDirect());
		// With the hero at 72 and viewX at 24, half the view is 48 wide.
		assertEquals("the camera keeps the hero in the middle", 24, map.viewX);

		game.hold(Global.KEY_DOWN, 10);
		// The centre of row 2 is 2*16+8 = 40.
		assertEquals(40, hero.y, 0);
		int maxView = 0;
		// At most 40 steps, and only while still on the field map, so a missed link cannot loop
		// forever.
		for (int i = 0; i < 40 && game.mm.map.mapName.equals("field.map"); i++) {
			game.hold(Global.KEY_RIGHT, 1);
			maxView = Math.max(maxView, map.viewX);
		}
		// The 192-wide map minus a 96-wide view gives the largest viewX, 96.
		assertEquals("the camera stops at the map's right edge", 96, maxView);
		assertEquals("the link took the hero to town", "town.map", game.mm.map.mapName);
		// The hero lands at 40,40, the centre of tile 2,2 in town.
		assertEquals(40, hero.x, 0);
		assertEquals(40, hero.y, 0);
		game.hold(Global.KEY_DOWN, 6);
		assertEquals("the wall below stops the hero", 40, hero.y, 0);
	}

	@Test
	public void mapEventsStartTheirScripts() {
		GameData.Game game = GameData.game();
		// The auto script sets "auto" and also adds an event for the "late" script at 96,16. Each
		// of the others sets a constant named after itself, and "watch" has a second command with
		// 100000.
		new GameData.Sc().line(0, "auto", 1).line(24, "late", 4, 96, 16, 16, 16, 0, 0, 0).write("auto");
		for (String name : new String[]{"drama", "mapev", "talk", "late"}) new GameData.Sc().line(0, name, 1).write(name);
		new GameData.Sc().line(0, "watch", 1).line(13, 100000).write("watch");
		// Each event row gives a box, an event type and a script name. The NPC, role 2, stands at
		// 88,24, beside the talk event at 80,16.
		GameData.map("events", new String[]{"########", "#......#", "#......#", "########"}, new int[][]{{88, 24, 2, 0, 0}},
				new Object[][]{{0, 0, 16, 16, 1, "auto", 0}, {0, 0, 16, 16, 3, "watch", 0}, {32, 16, 16, 16, 0, "drama", 0},
						{48, 16, 16, 16, 4, "mapev", 0}, {80, 16, 16, 16, 2, "talk", 2}}, new Object[0][], false, 0);
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "events", 1, 1);
		assertEquals("auto events run as the map loads", 1, value("auto"));
		game.frames(3);
		assertEquals(1, value("watch"));
		assertTrue(ScInterPreter.scriptList.lastElement().isMonitorScript);

		Role hero = game.mm.getMainHero();
		// Walking to tile 4 crosses the drama event at 32 and the map event at 48.
		for (int i = 0; i < 40 && hero.xTile < 4; i++) game.hold(Global.KEY_RIGHT, 1);
		game.frames(3);
		assertEquals("stepping on a drama event", 1, value("drama"));
		assertEquals(1, value("mapev"));
		assertEquals("map, auto and monitor events go once run: drama, NPC and the loaded one stay", 3, game.mm.map.evtList.size());
		assertEquals(0, value("talk"));
		// At tile 4, facing right, the hero faces the NPC at 88.
		game.keyPressed(Global.KEY_FIRE);
		game.frames(3);
		assertEquals("facing the NPC and pressing fire", 1, value("talk"));
		assertEquals("the NPC turns to the hero", RoleType.Left, game.mm.map.roleList.getRole(2).getDirect());
		assertEquals(0, value("late"));
		// Tile 6 starts at 96, where the auto script placed the "late" event.
		for (int i = 0; i < 40 && hero.xTile < 6; i++) game.hold(Global.KEY_RIGHT, 1);
		game.frames(3);
		assertEquals("an event the auto script loaded", 1, value("late"));
		// No script ever sets "skipped", so its constant stays undefined.
		assertNull(ScFuncLib.getConst("skipped"));
	}

	@Test
	public void aRoleMovedByADistanceKeepsTheStepsItTookBeforeMeetingAnother() {
		GameData.Game game = GameData.game();
		GameData.map("lane", new String[]{"##########", "#........#", "#........#", "##########"},
				new int[][]{{24, 40, 2, 0, 0}, {88, 40, 3, 0, 0}}, new Object[0][], new Object[0][], false, 0);
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "lane", 1, 1);
		PMap map = game.mm.map;
		Role mover = map.roleList.getRole(2);
		// Role 3 gets an extra collide area. NPC collision is on only for this move and is
		// switched off in finally because the flag is static.
		map.roleList.getRole(3).setEatraCollideArea(1);
		Sys.NPC_COLLIDABLE = true;
		try {
			mover.moveRight(map, 64, false);
			// Moving 64 from 24 would reach 88, where role 3 stands, so the role keeps its steps
			// up to 72.
			assertEquals("the last step short of the role at 88", 72, mover.x, 0);
		} finally {
			Sys.NPC_COLLIDABLE = false;
		}
		assertFalse("a hero with no extra moves for its action", new AHero(1, null, null, map).extraMove(map));
	}

	@Test
	public void rolesSortedByTheirFeetStayOneWholeChain() {
		GameData.Game game = GameData.game();
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "town", 1, 1);
		PMap map = game.mm.map;
		// Each role stands at x 24 with the given y, and the list starts in the order a, b, c.
		Role a = role(map, 2, 40), b = role(map, 3, 20), c = role(map, 4, 30);
		RoleList list = new RoleList(a);
		list.add(b);
		list.add(c);
		list.sort(a, true);
		// Only a is placed by its y of 40, after b at 20, while c stays behind it.
		assertChain(list, b, a, c);
		c.y = 10;
		list.sort(c, false);
		assertChain(list, b, c, a);
		// A full sort orders every role by y: c at 10, b at 20, a at 40.
		list.sort();
		assertChain(list, c, b, a);
	}

	private static Role role(PMap map, int id, float y) {
		Role r = new Role(id, null, null, map);
		r.setLocation(24, y);
		return r;
	}

	/**
	 * Checks the doubly linked chain both ways, starting from list.start, with null at each end.
	 */
	private static void assertChain(RoleList list, Role... roles) {
		assertSame(roles[0], list.start);
		assertNull(roles[0].pre);
		for (int i = 1; i < roles.length; i++) {
			assertSame(roles[i], roles[i - 1].next);
			assertSame(roles[i - 1], roles[i].pre);
		}
		assertNull(roles[roles.length - 1].next);
	}

	@Test
	public void aShutDownMapStillShowsItsRolesWhereTheViewLies() {
		GameData.Game game = GameData.game();
		GameData.map("wide", new String[]{"############", "#..........#", "############"}, new int[0][], new Object[0][],
				new Object[0][], false, 0);
		ScFuncLib.startGame(game);
		// Tile 9 of a 12-cell map puts the hero at 152, so the view is held at the right edge, 96.
		ScFuncLib.loadMap(game, "wide", 9, 1);
		game.mm.map.shutDownMap = true;
		game.drawn.clear();
		game.frame();
		assertEquals(96, game.mm.map.viewX);
		// With shutDownMap set, the frame still draws one item; if the count differs, the drawn
		// list is printed.
		assertEquals(game.drawn.toString(), 1, game.drawn.size());
	}
}
