/*
 * Plays recorded scenes ("movies") through the game's movie subsystem and checks what its cameras
 * draw frame by frame. scene writes a ten-frame scene file with one moving layer, a block of
 * special frames and a block of camera entries. One test starts the movie from a script and checks
 * that the script waits for it and goes on after it. The other plays a movie on its own map and
 * checks that the game's map, roles and drawing come back when it ends.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.GameData;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MovieTest {

	/** A scene: 10 frames, its map, one layer of anim from (x, y) to (x2, y), the special frames, then the cameras. */
	private static void scene(String name, String map, String anim, int x, int x2, int y, GameData.Bin specials, GameData.Bin cameras) {
		new GameData.Bin().s(10).utf(map).b(1).b(1).s(0, 10, 2).s(x, y, 0, 0).s(x2, y, 0, 10).utf(anim)
				.bin(specials).bin(cameras).write("scene/" + name + ".scene");
	}

	/**
	 * The movie's cameras change Sys.DELTA while they play, so it is reset after each test.
	 */
	@After
	public void restoreDelta() {
		Sys.DELTA = 0.05f;
	}

	@Test
	public void playsAMovieWithoutAMapFromAScriptThenTheScriptGoesOn() {
		GameData.Game game = GameData.game();
		GameData.Bin dialogAndSplash = new GameData.Bin().b(2).b(0).s(2).b(1, 0).utf("hi")
				.b(1).s(4).i(0xff0000, 0x00ff00, 4).z(true, false).i(0);
		scene("intro", "", "man", 10, 30, 20, dialogAndSplash, new GameData.Bin().b(2)
				.b(Camera.TRAILER).b(20, 20).s(0, 4, 100, 100).s(48, 32, 48, 32)
				.b(Camera.FOCUS).b(10, 20).s(5, 10, 100, 100).b(0));
		// Plays "intro" and then sets "filmed", which shows that the script went on after the
		// movie.
		new GameData.Sc().line(51, "intro").line(0, "filmed", 1).write("film");
		ScFuncLib.startGame(game);
		ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + "film", game.mm.getMainHero(), false));
		// Registering the script runs its movie line at once, and the movie takes over as the
		// current subsystem.
		assertSame(game.movie, game.currSubSys);
		float[] delta = new float[11];
		boolean spoke = false, splashed = false;
		// Steps at most 40 frames, stopping when control goes back from the movie to the map
		// subsystem.
		for (int i = 0; i < 40 && game.currSubSys == game.movie; i++) {
			game.drawn.clear();
			game.frame();
			if (game.movie.playing) {
				int f = game.movie.currFrame;
				// The trailer camera shows the layer at x = 6 + 2f: 6 on frame 0 and 14 on frame
				// 4, as the layer moves from 10 to 30 across the scene.
				if (f <= 4) assertEquals("the trailer camera shows the layer on its way", "[8x8 at " + (6 + 2 * f) + ",12]", game.drawn.toString());
				else if (f < 10) assertEquals("the focus camera holds the layer at the screen centre", "[8x8 at 44,24]", game.drawn.toString());
				// Sys.DELTA is stored for each movie frame, so that the camera's frame rate can be
				// checked afterwards.
				delta[game.movie.currFrame] = Sys.DELTA;
			}
			splashed |= SimpleGame.splashRemain > 0;
			// Answers the dialog special frame with fire so the movie can go on.
			if (Global.isTextBoxActive) {
				spoke = String.join("", Global.textMsg).equals("hi");
				game.keyPressed(Global.KEY_FIRE);
			}
		}
		assertTrue(spoke);
		assertTrue(splashed);
		// The test expects 0.010 on frame 5, when the focus camera takes over, and 0.016 by frame
		// 8.
		assertEquals("the focus camera starts at its own fps", 0.010f, delta[5], 1e-6);
		assertEquals(0.016f, delta[8], 1e-6);
		assertSame(game.mm, game.currSubSys);
		game.frames(2);
		assertEquals("the script went on after the movie", 1, ScFuncLib.getConst("filmed").getValue());
	}

	@Test
	public void playsAMovieOnAnotherMapAndReturnsToTheGame() {
		GameData.Game game = GameData.game();
		GameData.map("cave", new String[]{"############", "#..........#", "#..........#", "############"},
				new int[][]{{40, 24, 1, 0, 0}}, new Object[][]{{16, 16, 16, 16, 2, "talk", 1}},
				new Object[][]{{"town", 16, 16, 1, 1}}, true, 0xff123456);
		// The layer stays at 120,40 and the trailer camera stays at 120,32 on this map, the cave.
		scene("tour", "cave", "fx", 120, 120, 40, new GameData.Bin().b(0), new GameData.Bin().b(1).b(Camera.TRAILER).b(20, 20).s(0, 10, 100, 100)
				.s(120, 32, 120, 32));
		GameData.map("meadow", new String[]{"######", "#....#", "#....#", "######"}, new int[0][], new Object[0][], new Object[0][], true, 0);
		ScFuncLib.startGame(game);
		ScFuncLib.loadMap(game, "meadow", 1, 1);
		Role hero = game.mm.getMainHero();
		// The game is on meadow while the movie loads cave; the map subsystem should still be on
		// meadow once the movie ends.
		ScFuncLib.playMovie(game, "tour");
		assertEquals("the movie's map skipped its NPCs and events", 0xff123456, game.movie.map.bgColor);
		assertEquals("cave.map", game.movie.map.mapName);
		game.drawn.clear();
		game.frame();
		assertTrue("the camera at 120,32 shows the layer at 120,40, in its second frame 4 px right", game.drawn.contains("4x4 at 52,40"));
		// Twelve frames run past the scene's ten, enough for the movie to end and hand control
		// back.
		game.frames(12);
		assertSame(game.mm, game.currSubSys);
		assertFalse(game.movie.playing);
		assertEquals("meadow.map", game.mm.map.mapName);
		assertSame("the roles are back on the map", hero, game.mm.map.roleList.getRole(0));
		game.drawn.clear();
		// Holding right for six frames shows that the hero moves and is drawn again after the
		// movie.
		game.hold(Global.KEY_RIGHT, 6);
		assertTrue("the map's parallax layer is drawn again", game.drawn.toString().contains("32x16 at "));
		assertTrue(hero.x > 24);
		assertTrue("the hero is drawn again", game.drawn.contains("8x8 at " + (int) (hero.x - 4) + "," + (int) (hero.y - 8)));
	}
}
