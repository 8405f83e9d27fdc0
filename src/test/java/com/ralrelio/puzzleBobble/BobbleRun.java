package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.brivavan.Headless;
import com.ralrelio.Bobble.Ball2;
import com.ralrelio.Bobble.BallMapManager;
import com.ralrelio.Bobble.BallPlayerManager;
import com.ralrelio.Bobble.DropBallManager;
import com.ralrelio.other.DMusic;
import com.ralrelio.other.DSound;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test support: a new game started as BobbleDesktop starts it, on the headless backend with no save file, its frames
 * run one after another; touches and keys go through the program's input processor; music and sound plays are recorded
 * in {@link #played} ("music play", "sound 3", ...).
 */
final class BobbleRun {
	static final List<String> played = Collections.synchronizedList(new ArrayList<String>());
	static BobbleMain main;
	static BobbleGame game;
	static BobbleCover cover;
	static BobbleMapManager play;
	private static InputProcessor input;

	static void start() {
		Headless.start();
		Gdx.input = new MockInput() {
			// Kept so taps and keys go straight to the program's processor, with no event queue.
			public void setInputProcessor(InputProcessor processor) {
				input = processor;
			}
		};
		// Every audio object the game makes records its play and stop calls: newMusic results as
		// music, all others as sound.
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[]{Audio.class}, (p, m, a) -> {
			final String name = m.getName().equals("newMusic") ? "music" : "sound";
			Class<?> type = m.getReturnType();
			return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p2, m2, a2) -> {
				if (m2.getName().equals("play") || m2.getName().equals("stop")) played.add(name + " " + m2.getName());
				Class<?> r = m2.getReturnType();
				// A proxy may not return null for a primitive result, or the call throws
				// NullPointerException.
				return r == long.class ? 0L : r == boolean.class ? false : r == float.class ? 0f : null;
			});
		});
		// No save file, so every test starts from a new game.
		Headless.external.child("ralrelio").deleteDirectory();
		// These flags are static and outlive a test, so each start turns them back on.
		DMusic.MusicFlag = DSound.SoundFlag = true;
		BobbleDesktop desk = new BobbleDesktop();
		main = new BobbleMain(desk, desk);
		main.create();
		game = main.game;
		cover = game.cover;
		play = game.game;
		// Drops what create played, so only later plays are seen.
		played.clear();
	}

	/** a new game at its main menu */
	static void startAtMenu() {
		start();
		frames(201);
	}

	/** n frames of the game's logic and drawing */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			main.render(main.root.getSpriteBatch());
			main.renderHUD(main.HUD.getSpriteBatch());
		}
	}

	static void tap(float x, float y) {
		// Pointer 0, button 0. One frame lets the game act on the tap.
		input.touchDown((int) x, (int) y, 0, 0);
		input.touchUp((int) x, (int) y, 0, 0);
		frames(1);
	}

	static void drag(float x, float y, float toX, float toY) {
		input.touchDown((int) x, (int) y, 0, 0);
		input.touchDragged((int) toX, (int) toY, 0);
		input.touchUp((int) toX, (int) toY, 0, 0);
		frames(1);
	}

	static void key(int keycode) {
		// Runs no frame; the tests read the state straight after.
		input.keyDown(keycode);
		input.keyUp(keycode);
	}

	/** level lv of the mode, ready to shoot */
	static void level(int mode, int lv) {
		cover.mode = mode;
		game.setCurrSys(play, -1, true, true, false);
		play.loadLevel(lv);
		// 40 frames take the level from ready to GAME_RUN.
		frames(40);
	}

	/** lays out the grid: a string a line, '.' empty, a digit a ball of that colour */
	static void board(String... lines) {
		Ball2[][] map = BallMapManager.instance.MapPoint;
		for (int j = 0; j < map.length; j++) {
			for (int i = 0; i < map[j].length; i++) {
				map[j][i] = null;
				// A given line needs a character for every cell of its row, or charAt throws.
				// Character c gives colour c - '0', so digits lay out colours 0 to 9 only.
				if (j < lines.length && lines[j].charAt(i) != '.') {
					map[j][i] = new Ball2(play.shoot, (byte) (lines[j].charAt(i) - '0'), i, j, DropBallManager.instance,
							BallPlayerManager.instance);
					float[] pos = BallMapManager.instance.CalballPos(i, j);
					map[j][i].setPos(pos[0], pos[1]);
				}
			}
		}
	}

	/** shoots a ball of the colour towards x, y and lets it land */
	static void shoot(int color, float x, float y) {
		play.BallColor = (byte) color;
		tap(x, y);
		// 60 frames for the flight and the landing.
		frames(60);
	}

	static Ball2 ball(int col, int line) {
		// MapPoint is indexed line first.
		return BallMapManager.instance.MapPoint[line][col];
	}

	/** the x of a cell's centre */
	static float x(int col, int line) {
		return BallMapManager.instance.CalballPos(col, line)[0];
	}
}
