/*
 * Runs NPCs with each AIList behaviour on small GameData maps and checks where they end up. It
 * covers the A* path, a role closing up on the hero and one keeping away, a random walker and a
 * monster staying on open cells, a second hero following the first, and path walkers stopping
 * before a cell walled off while they move. Tool.random is seeded, so the random and monster moves
 * are the same on every run.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.GameData;
import com.brivavan.engine.Global;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.Tool;
import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AITest {

	@Test
	public void npcsMoveOnASmallMapAsTheirAITells() {
		GameData.Game game = GameData.game();
		Tool.random = new Random(7);
		GameData.map("arena", new String[]{"##########", "#........#", "####.....#", "#........#", "##########"},
				new int[][]{{24, 24, 2, AIList.ASTAR, 0}, {136, 24, 3, AIList.CLOSEUP, 0}, {88, 56, 4, AIList.MOVEAWAY, 0},
						{72, 24, 5, AIList.RANDOM, 0}, {120, 24, 6, AIList.MONSTER, 0}}, new Object[0][], new Object[0][], false, 0);
		// Set before startGame so the game makes two heroes.
		game.mm.heroSum = 2; // hero 1 follows hero 0
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "arena", 6, 3);
		PMap map = game.mm.map;
		Role hero = game.mm.getMainHero(), follower = game.mm.heroes[1];
		Role astar = map.roleList.getRole(2), closeup = map.roleList.getRole(3), moveaway = map.roleList.getRole(4),
				random = map.roleList.getRole(5), monster = map.roleList.getRole(6);

		assertTrue(astar.walkTo(24, 56));
		int[] path = astar.path;
		// From tile 1,1 to 1,3, the wall in columns 0 to 3 of row 2 forces the way right to column
		// 4, down two rows and back: 3 + 2 + 3 steps, or 9 cells counting the start.
		assertEquals("around the wall in row 2: the shortest way has 9 cells", 9, path.length);
		for (int i = 0; i < path.length; i++) {
			// Each path entry packs the column into the low 16 bits and the row into the high 16
			// bits.
			int x = path[i] & 0xffff, y = path[i] >>> 16;
			assertEquals(0, map.pass[y][x]);
			if (i > 0) assertEquals(1, Math.abs(x - (path[i - 1] & 0xffff)) + Math.abs(y - (path[i - 1] >>> 16)));
		}
		float randomX = random.x;
		boolean monsterMoved = false;
		for (int i = 0; i < 60; i++) {
			game.frame();
			assertEquals("the random walker keeps to open cells", 0, map.pass[random.yTile][random.xTile]);
			assertTrue("the monster keeps near home", Math.abs(monster.x - 120) < 40 && Math.abs(monster.y - 24) < 40);
			monsterMoved |= monster.x != 120 || monster.y != 24;
		}
		assertEquals(24, astar.x, 0);
		assertEquals(56, astar.y, 0);
		// 16 is one cell away from the hero.
		assertEquals("the closeup NPC comes next to the hero", 16, closeup.getDistance(hero), 0.01);
		assertTrue("the moveaway NPC keeps off", moveaway.getDistance(hero) > 48);
		assertNotEquals(randomX, random.x, 0);
		assertTrue(monsterMoved);

		float start = follower.x;
		game.hold(Global.KEY_RIGHT, 10);
		game.frames(10);
		// The follower must have moved right yet stay behind the hero by at most one cell.
		assertTrue("the second hero follows the first", follower.x > start && follower.x < hero.x && hero.x - follower.x <= 16);
	}

	@Test
	public void npcsOnAPathStopBeforeItsNextTileWhenItIsBlocked() {
		GameData.Game game = GameData.game();
		GameData.map("lanes", new String[]{"#########", "#.......#", "#########", "#.......#", "#########"},
				new int[][]{{24, 24, 2, AIList.CLOSEUP, 0}, {24, 56, 3, AIList.ASTAR, 0}}, new Object[0][], new Object[0][], false, 0);
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "lanes", 7, 1);
		PMap map = game.mm.map;
		Role closeup = map.roleList.getRole(2), astar = map.roleList.getRole(3);
		// The hero stands at 120,24, and astar in row 3 heads for tile 6.
		assertTrue(astar.walkTo(104, 56));
		game.frame();
		// After one frame of moving, column 4 is walled off in both lanes.
		map.pass[1][4] = map.pass[3][4] = 1;
		game.frames(40);
		// 56 is the centre of tile 3, the last open cell before column 4.
		assertEquals("the closeup NPC waits before the blocked tile", 56, closeup.x, 0);
		assertEquals(56, astar.x, 0);
	}
}
