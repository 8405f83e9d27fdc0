package com.brivavan.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.Headless;
import com.brivavan.SpriteBin;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.script.ScCmdList;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the smallest game data in the formats the engine's readers parse (setting.ini, def/*.bin, sprites,
 * a tileset, .map, .sc, .scene) under target/test-data/engine/, and a SimpleGame driven frame by frame the way a
 * StageApplicationAdapter drives it (logic, render, renderHUD).
 */
public final class GameData {

	public static final String ROOT = "target/test-data/engine/";
	public static final int W = 96, H = 64;
	/**
	 * The shared files are written once per JVM; later calls of use only reset the engine's
	 * settings.
	 */
	private static boolean written;

	private GameData() {
	}

	/** A big-endian writer for the readers' DataInputStreams. */
	public static final class Bin {
		/**
		 * b and z write to bytes directly while the other methods go through out. DataOutputStream
		 * keeps no buffer, so the order holds.
		 */
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		/**
		 * Each string gets a 2-byte length. Past 65535 encoded bytes writeUTF throws, and the
		 * error is rethrown unchecked.
		 */
		public Bin utf(String... v) {
			try {
				for (String s : v) out.writeUTF(s);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return this;
		}

		public Bin i(int... v) {
			try {
				for (int x : v) out.writeInt(x);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return this;
		}

		/**
		 * Only the low 16 bits of each value are kept.
		 */
		public Bin s(int... v) {
			try {
				for (int x : v) out.writeShort(x);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return this;
		}

		/**
		 * Only the low 8 bits of each value are kept.
		 */
		public Bin b(int... v) {
			for (int x : v) bytes.write(x);
			return this;
		}

		public Bin z(boolean... v) {
			for (boolean x : v) bytes.write(x ? 1 : 0);
			return this;
		}

		public Bin bin(Bin other) {
			bytes.write(other.bytes.toByteArray(), 0, other.bytes.size());
			return this;
		}

		public void write(String path) {
			new FileHandle(ROOT + path).writeBytes(bytes.toByteArray(), false);
		}
	}

	/** A script: lines of a command and its operands (String for UTF, Integer for int), methods, globals, locals. */
	public static final class Sc {
		private final Bin lines = new Bin(), methods = new Bin(), globals = new Bin(), locals = new Bin();
		private int lineSum, methodSum, globalSum, localSum;

		/**
		 * Strings and ints are split apart, each keeping its order, and all strings are written
		 * before all ints. Any operand that is not a String must be an Integer.
		 */
		public Sc line(int cmd, Object... ops) {
			List<String> strs = new ArrayList<String>();
			List<Integer> ints = new ArrayList<Integer>();
			for (Object o : ops) {
				if (o instanceof String) strs.add((String) o);
				else ints.add((Integer) o);
			}
			lines.s(cmd);
			// -1 marks a command with a variable operand count, which is then written ahead of its
			// operands.
			if (ScCmdList.strVarSum[cmd] == -1) lines.i(strs.size());
			if (ScCmdList.intVarSum[cmd] == -1) lines.i(ints.size());
			for (String s : strs) lines.utf(s);
			for (int v : ints) lines.i(v);
			lineSum++;
			return this;
		}

		public Sc method(String name, int params, int entrance) {
			methods.utf(name).b(params).s(entrance);
			methodSum++;
			return this;
		}

		public Sc global(String name, int value) {
			globals.utf(name).i(value);
			globalSum++;
			return this;
		}

		public Sc local(String name, int value) {
			locals.utf(name).i(value);
			localSum++;
			return this;
		}

		/** Writes script/NAME.sc; an End line closes it, as the last line is never run. */
		public void write(String name) {
			// The End line counts in lineSum, and a second write would add another one.
			line(52);
			// Layout: a short count then its entries, for lines, methods, globals and locals in
			// turn.
			new Bin().s(lineSum).bin(lines).s(methodSum).bin(methods).s(globalSum).bin(globals).s(localSum).bin(locals)
					.write("script/" + name + ".sc");
		}
	}

	/**
	 * Writes map/NAME.map: 16 px tiles from rows ('#' blocks), one tile layer of the tileset, a still block and an
	 * animated one, NPCs {x, y, id, ai, dir}, events {x, y, w, h, type, script, roleId}, links {map, x, y, toX, toY},
	 * a parallax layer if asked and the background colour.
	 */
	public static void map(String name, String[] rows, int[][] npcs, Object[][] events, Object[][] links, boolean parallax, int bg) {
		// The width comes from the first row, so every row must be as long. For example, 6 x 4
		// rows give 24 tile ints, 24 bytes and 24 block flags.
		int w = rows[0].length(), h = rows.length;
		Bin m = new Bin().b(1).utf("tiles", name + " place").i(16, 16, w, h).b(1);
		for (int i = 0; i < w * h; i++) m.i(0);
		for (int i = 0; i < w * h; i++) m.b(0);
		// Block flags run column by column: x outer, y inner.
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++) m.b(rows[y].charAt(x) == '#' ? 1 : 0);
		m.z(false);
		m.i(1).z(true).i(0).utf("man").i(0, 0, 8, 8).s(0, 0);
		m.i(1).z(false).b(0).utf("tiles").i(0, 0, 16, 16).s(0, 0);
		m.i(0);
		m.i(npcs.length);
		// x, y and id as ints, ai and dir as bytes.
		for (int[] n : npcs) m.i(n[0], n[1], n[2]).b(n[3], n[4]);
		m.i(events.length);
		for (Object[] e : events) {
			// x, y, w and h as shorts, type as a byte, script as UTF, roleId as a short.
			m.s((Integer) e[0], (Integer) e[1], (Integer) e[2], (Integer) e[3]).b((Integer) e[4]).z(false)
					.utf((String) e[5]).s((Integer) e[6]).z(false);
		}
		// The link count is one byte, so more than 255 links would wrap.
		m.b(links.length);
		for (Object[] l : links) m.utf((String) l[0]).s(16, (Integer) l[1], 16, (Integer) l[2]).i((Integer) l[3], (Integer) l[4]);
		m.b(parallax ? 1 : 0);
		if (parallax) m.utf("tiles").s(0, 0).b(1, 0).z(true);
		m.i(bg);
		m.write("map/" + name + ".map");
	}

	/** Points the engine at the test data, writing the shared files once: settings, definitions, sprites, tileset. */
	public static void use() {
		Headless.start();
		// Engine logging is silenced so tests print nothing.
		Gdx.app.setLogLevel(Application.LOG_NONE);
		Sys.setRootSuffix(ROOT);
		Global.setScreenResolution(W, H);
		Sys.FRAME_PER_MM = 50;
		if (written) return;
		written = true;
		new FileHandle(Sys.setting).writeString("item Item\r\nmap town\r\ninitScript init\r\ninitX 1\r\ninitY 1\r\nmode 7\r\n", false);
		new Bin().utf("Item").i(2).utf("herb", "key").write("def/Item.bin");
		new Bin().utf("Mission").i(1).i(0, 0).utf("quest", "find the key").write("def/Mission.bin");
		Bin npcs = new Bin().utf("Npc").i(7);
		for (String n : new String[]{"hero", "pal", "elder", "fox", "owl", "imp", "bat"}) npcs.utf(n, "", "man");
		npcs.write("def/Npc.bin");
		new Bin().utf("Enemy").i(1).utf("slime", "weak").i(0, 1, 5).utf("", "man").write("def/Enemy.bin");
		SpriteBin man = new SpriteBin(false, "man").module(0, 0, 0, 8, 8).frame(new int[][]{{0, -4, -8}});
		for (int i = 0; i < 8; i++) man.action(0, 100);
		man.write(new FileHandle(Sys.spriteRoot), "man");
		new SpriteBin(false, "man").module(0, 0, 0, 8, 8).frame(new int[][]{{0, -4, -8}}).action(0, 100)
				.write(new FileHandle(Sys.spriteRoot), "Link");
		new SpriteBin(false, "man").module(0, 0, 0, 4, 4).frame(new int[][]{{0, 0, 0}}).frame(new int[][]{{0, 4, 0}})
				.action(0, 50, 1, 50).write(new FileHandle(Sys.spriteRoot), "fx");
		Pixmap tiles = new Pixmap(32, 16, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(new FileHandle(Sys.imgRoot + "tiles.png"), tiles);
		tiles.dispose();
		new Sc().line(4, "money", "50").line(0, "started", 1).line(4, "herb", "herb", "2", "+").write("init");
		map("town", new String[]{"######", "#....#", "#....#", "######"}, new int[0][], new Object[0][], new Object[0][], false, 0);
		// Cleared so loadBin reads the definitions just written.
		Global.loaded = false;
		Global.loadBin();
	}

	/** A game as a program joins one: its definitions loaded, its state fresh, a Graphics that notes the sprites it draws. */
	public static class Game extends SimpleGame {
		public final List<String> drawn = new ArrayList<String>();
		public final Graphics g = new Graphics() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
					float scaleX, float scaleY, float rotation) {
				// Sizes and positions are cut to ints.
				drawn.add((int) width + "x" + (int) height + " at " + (int) x + "," + (int) y);
				super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			}
		};

		public Game() {
			g.setScreen(W, H);
			g.setCamera(new OrthographicCamera(W, H));
			new StageApplicationAdapter() {
				@Override
				public void initGameSettings() {
				}

				@Override
				public void render(Graphics g) {
				}
			};
		}

		/** One frame as the application adapter runs it. */
		public void frame() {
			// World logic runs first, then the world and the HUD each get their own begin/end
			// pass.
			logic();
			g.begin();
			render(g);
			g.end();
			g.begin();
			renderHUD(g);
			g.end();
		}

		public void frames(int n) {
			for (int i = 0; i < n; i++) frame();
		}

		/** Holds a key for n frames. */
		public void hold(int key, int n) {
			// The key is pressed again before every frame and released after the last one, with no
			// frame run after the release.
			for (int i = 0; i < n; i++) {
				keyPressed(key);
				frame();
			}
			keyReleased(key);
		}
	}

	/** A new game with the engine's shared state as a program starts it. */
	public static Game game() {
		use();
		// The engine's state is static, so it is reset for each game to start as a new program
		// does, whatever earlier tests left.
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		Global.notify.removeAllElements();
		Global.uiItem.removeAllElements();
		Global.notifing = false;
		Global.currNotify = null;
		Global.isTextBoxActive = Global.isChoiceActive = Global.isListBoxActive = Global.isStoryScreenActive = false;
		Global.focusMoveX = Global.focusMoveY = 0;
		Global.resetKeyState();
		SimpleGame.shockRemain = SimpleGame.splashRemain = 0;
		return new Game();
	}
}
