/*
 * Checks the sprite-package Playerr and PlayerrPool. It covers stepping and switching actions,
 * drawing every transform and a module at its anchor under a Graphics translation, collision and
 * hurt boxes, saving and loading play state, pooling, the localized file, turning a centre-rotated
 * frame, and releasing a collected player through Gdx.app.postRunnable. writeSprites writes
 * "knight", its one-action "knight_cnzh" variant, and "arm", a single 32x16 piece whose centre is
 * 32 right of the frame's. The loadedActionFile cache, the language and the autoRelease flag are
 * static and shared by every test in the JVM, so tests clear them or set them back.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.Batch;
import com.brivavan.Headless;
import com.brivavan.SpriteBin;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SpritePlayerrTest {

	private static String knight;

	@BeforeClass
	public static void writeSprites() {
		Headless.start();
		Global.setScreenResolution(480, 800);
		Sys.setRootSuffix("target/test-data/sprite/");
		knight = Sys.spriteRoot + "knight";
		int[][] eachTransform = new int[8][];
		for (int t = 0; t < 8; t++) eachTransform[t] = new int[]{0, 40 * t, 0, t};
		FileHandle dir = new FileHandle(Sys.spriteRoot);
		// Frame 0 carries the eight pieces, a collision box at 0,0 and a hurt box far off at
		// 100,0; frame 1 has a hurt box at 0,0. Action 0 shows frames 0 and 1 for 100 each, and
		// action 1 shows frame 1 for 50.
		new SpriteBin(false, "knight").module(0, 0, 0, 32, 16)
				.frame(eachTransform, new int[]{CollisionArea.COLLISION, 0, 0, 16, 16}, new int[]{CollisionArea.HURT, 100, 0, 8, 8})
				.frame(new int[][]{{0, 0, 0}}, new int[]{CollisionArea.HURT, 0, 0, 8, 8})
				.action(0, 100, 1, 100).action(1, 50)
				.write(dir, "knight");
		new SpriteBin(false, "knight").module(0, 0, 0, 8, 8).frame(new int[][]{{0, 0, 0}}).action(0, 50)
				.write(dir, "knight_cnzh");
		new SpriteBin(true, "arm").module(0, 0, 0, 32, 16).frame(new int[][]{{0, 16, -8}}).action(0, 50).write(dir, "arm");
	}

	@Test
	public void playsSwitchesAndDrawsEachTransformAtTheGraphicsOffset() {
		Playerr p = new Playerr(knight);
		assertEquals(2, p.getActionSum());
		int[] shown = new int[3];
		for (int i = 0; i < shown.length; i++) {
			p.playAction(0, -1);
			shown[i] = p.currentFrameID;
		}
		// Each frame lasts 100 and a tick is 50, so frame 0 shows for two steps and then frame 1
		// appears.
		assertArrayEquals(new int[]{0, 0, 1}, shown);
		p.playAction(1, 1);
		assertEquals(1, p.currActionId);
		assertEquals(0, p.currentFrameID);
		p.playAction(1, 1);
		p.playAction(1, 1);
		assertTrue(p.isEnd());

		Graphics g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		g.begin();
		g.translate(5, 7);
		p.setAction(0);
		p.paint(g, 100, 200);
		// One quad for each transform in frame 0.
		assertEquals(8, Batch.quads(g));
		Batch.assertTransforms(g, 0, 105, 207, 32, 16, 800);
		// BOTTOM|RIGHT makes 10,20 the module's bottom right corner: 10-32 = -22 and 20-16 = 4.
		// Adding the 5,7 translation gives -17,11.
		p.ag.modules[0].paint(g, 10, 20, Graphics.BOTTOM | Graphics.RIGHT);
		assertArrayEquals("a module is drawn at its anchor", new int[]{-17, 11, 32, 16}, java.util.Arrays.copyOf(Batch.quad(g, 8, 800), 4));
		g.end();

		Frame first = p.getFrame(0), second = p.getFrame(1);
		// The collision box covers 0 to 16 on both axes. The hurt box moved to 10,10 covers 10 to
		// 18 and overlaps; at 30,10 it covers 30 to 38 and does not.
		assertTrue(Playerr.isCollision(first.collides, 0, 0, CollisionArea.COLLISION, second.collides, 10, 10, CollisionArea.HURT));
		assertFalse(Playerr.isCollision(first.collides, 0, 0, CollisionArea.COLLISION, second.collides, 30, 10, CollisionArea.HURT));
		assertTrue(p.withCollisionBlock(0));
		assertFalse(p.withCollisionBlock(1));
		assertTrue(p.withHurtBlock(1));
		// Frame 0 has only one hurt box, the one at 100,0.
		assertEquals(1, first.getCollisionAreas(CollisionArea.HURT).length);
		p.setFps(40);
		p.playAction(0, 1);
		assertTrue("the first tick of an action at the player's own rate", p.isFirstFrame());
		p.clear();
	}

	@Test
	public void poolsPlayersAndSavesTheirState() {
		PlayerrPool pool = new PlayerrPool(1, knight);
		Playerr a = pool.getPlayer(), b = pool.getPlayer();
		assertNotSame("a full pool grows", a, b);
		// Three steps at 100 per frame leave a on frame 1, which is the state b reads back below.
		a.playAction(0, 2);
		a.playAction(0, 2);
		a.playAction(0, 2);
		DataBase save = new DataBase("saves/", "sprite");
		a.save(save);
		save.storeRec();
		// Recycling resets a's frame to 0, but the record stored above still holds frame 1.
		pool.cyclePlayer(a);
		assertSame("a recycled player is handed out again", a, pool.getPlayer());
		assertEquals(0, a.currentFrameID);

		try {
			b.load(new DataBase("saves/", "sprite").getDataInputStream());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		assertEquals(1, b.currentFrameID);
		assertEquals(2, b.playCount);
		assertEquals(Sys.FRAME_PER_MM, b.currLast);
		assertFalse(b.isEnd);
		// Both players of the pool share one cache entry for the knight file.
		assertEquals(1, Playerr.loadedActionFile.size());
		pool.clear();
		assertEquals("clearing the pool releases its players", 0, Playerr.loadedActionFile.size());
	}

	@Test
	public void loadsTheLocalizedVariantWhenALanguageIsSet() {
		Playerr.clearAll();
		Sys.setLanguage(Sys.CN_ZH);
		try {
			Playerr p = new Playerr(knight);
			assertEquals(1, p.getActionSum());
			assertEquals(Sys.spriteRoot + "knight_cnzh.bin", p.ag.path);
			p.clear();
		} finally {
			Sys.setLanguage(Sys.EN);
		}
	}

	@Test
	public void turnsACentreRotatedFrameAsOnePiece() {
		Playerr p = new Playerr(Sys.spriteRoot + "arm", true, true);
		p.getFrame(0).rotateAngle = 90;
		Graphics g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		g.begin();
		p.paint(g, 100, 200);
		p.getFrame(0).paintFrame(g, 100, 200, 0, true, false, 1, 1, 16, 8);
		for (int i = 0; i < 2; i++) {
			assertArrayEquals("the piece right of the centre goes below it, turned clockwise",
					new int[]{92, 216, 16, 32, 92, 216}, Batch.quad(g, i, 800));
		}
		g.end();
		p.clear();
	}

	@Test
	public void releasesACollectedPlayerOnTheRenderThread() throws Throwable {
		Playerr.clearAll();
		Playerr.autoRelease = true;
		Application app = Gdx.app;
		ArrayList<Runnable> posted = new ArrayList<>(); // only this player's, not what other tests left behind
		// Gdx.app is replaced by a proxy that records postRunnable calls instead of running them
		// and passes every other call to the real application. The real one is put back in
		// finally.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
				(proxy, method, args) -> method.getName().equals("postRunnable") ? posted.add((Runnable) args[0]) : method.invoke(app, args));
		try {
			// Called directly on this thread, finalize only posts the release, so the cache entry
			// stays until the posted runnable runs.
			new Playerr(knight).finalize(); // as the collector's thread does
			assertEquals("the shared cache is left alone off the render thread", 1, Playerr.loadedActionFile.size());
			posted.get(0).run();
			assertEquals(0, Playerr.loadedActionFile.size());
		} finally {
			Gdx.app = app;
			Playerr.autoRelease = false;
		}
	}
}
