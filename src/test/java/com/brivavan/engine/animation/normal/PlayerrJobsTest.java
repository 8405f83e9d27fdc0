/*
 * Checks the Playerr jobs beyond plain playing: action-change and finish callbacks, saving and
 * loading play state through DataBase, stepping back, painting as a CatStage actor with additive
 * images, pooling, releasing the shared action-file cache and rotating frames. writeSprite runs
 * once under Headless and writes two sprite files that the tests load. "hero" has a body image, a
 * glow_filter image, two frames and two actions; "arm" is a single 32x16 piece whose centre lies
 * off the frame's centre. Players keep a static cache, loadedActionFile, shared by every test in
 * the JVM, so each test clears the players it makes.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.Batch;
import com.brivavan.Headless;
import com.brivavan.SpriteBin;
import com.brivavan.android.CatStage;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The normal player's jobs that Bobble does not use. */
public class PlayerrJobsTest {

	/**
	 * Paths of the two written sprites, built from Sys.spriteRoot after the root suffix is set.
	 */
	private static String hero, arm;

	@BeforeClass
	public static void writeSprite() {
		Headless.start();
		Global.setScreenResolution(480, 800);
		// Test data goes under its own folder, so these sprite files do not clash with those of
		// other test classes.
		Sys.setRootSuffix("target/test-data/playerr-jobs/");
		hero = Sys.spriteRoot + "hero";
		// Module 0 is a 32x32 cut of image 0 (body) and module 1 a 16x16 cut of image 1
		// (glow_filter). Frame 0 places both, frame 1 only the body at -16,-32. Action 0 shows
		// frames 0 and 1 for 50 each, and action 1 shows frame 1 alone.
		new SpriteBin(false, "body", "glow_filter")
				.module(0, 0, 0, 32, 32).module(1, 0, 0, 16, 16)
				.frame(new int[][]{{0, 0, 0}, {1, 32, -8}})
				.frame(new int[][]{{0, -16, -32}})
				.action(0, 50, 1, 50)
				.action(1, 50)
				.write(new FileHandle(Sys.spriteRoot), "hero");
		arm = Sys.spriteRoot + "arm";
		new SpriteBin(true, "arm").module(0, 0, 0, 32, 16).frame(new int[][]{{0, 16, -8}}).action(0, 50)
				.write(new FileHandle(Sys.spriteRoot), "arm");
	}

	@Test
	public void tellsActionChangesAndTheEndAndSavesAndStepsBack() throws IOException {
		Playerr p = new Playerr(hero);
		final int[] changed = {-1}, finished = {0};
		p.addActionChangeListener(id -> changed[0] = id);
		p.setFinishCallback(() -> finished[0]++);
		// Action 0 is to be played once, and the listener is told its id at once.
		p.setAction(0, 1);
		assertEquals(0, changed[0]);
		p.playAction();
		// At 50 per frame, the first step shows frame 0 and the second shows frame 1.
		p.playAction();
		assertEquals(1, p.currentFrameID);
		DataBase save = new DataBase("saves/", "playerr");
		// Saved on frame 1 with the loop not yet finished, which is the state q reads back below.
		p.save(save);
		save.storeRec();
		p.playAction();
		assertTrue(p.isEnd());
		assertEquals("the end of the last loop is told once", 1, finished[0]);
		p.playBack();
		assertFalse("playBack undoes the last step", p.isEnd());
		assertEquals(1, p.currentFrameID);

		Playerr q = new Playerr(hero);
		q.load(new DataBase("saves/", "playerr").getDataInputStream());
		assertEquals(1, q.currentFrameID);
		assertEquals(Sys.FRAME_PER_MM, q.currLast);
		assertEquals(1, q.playCount);
		p.clear();
		q.clear();
	}

	@Test
	public void paintsAsAnActorOfAStageWithAdditiveFilterImages() {
		CatStage stage = new CatStage(480, 800, false);
		Playerr p = new Playerr(hero);
		stage.addActor(p);
		p.x = 10;
		p.y = 20;
		p.color.set(1, 0, 0, .5f);
		// Frame 0 spans module 0 at 0,0 (32x32) and module 1 at 32,-8 (16x16). That covers x from
		// 0 to 48 and y from -8 to 32, so the box is 48 wide and 40 high.
		assertEquals(new Rectangle(0, -8, 48, 40), p.getRectangle(0));

		Graphics g = stage.getSpriteBatch();
		g.begin();
		p.setAction(1);
		// Frame 1's body sits at -16,-32, and the actor's own x,y are added to the paint position:
		// 100-16+10 = 94 and 200-32+20 = 188.
		p.paintActor(g, 100, 200);
		assertArrayEquals(new int[]{94, 188, 32, 32}, java.util.Arrays.copyOf(Batch.quad(g, 0, 800), 4));
		float[] vertices = (float[]) Batch.field(g, "vertices");
		assertEquals("the actor's colour", new Color(1, 0, 0, .5f).toFloatBits(), vertices[2], 0);
		// The actor's colour goes only into its own vertices; the batch colour is white again
		// afterwards.
		assertEquals(Color.WHITE, g.getColor());
		// Flushing and clearing the recorded GL calls leaves only what painting frame 0 issues.
		g.flush();
		Headless.glCalls.clear();
		p.setAction(0);
		p.paintActor(g, 100, 200);
		g.end();
		StringBuilder flushes = new StringBuilder();
		for (String call : Headless.glCalls) {
			if (call.startsWith("glBlendFuncSeparate")) flushes.append(call.substring(call.indexOf('['))).append(' ');
			if (call.startsWith("glDrawElements")) flushes.append("draw ");
		}
		// The first blend pair is GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA and the second is
		// GL_SRC_ALPHA, GL_ONE, so each image ends in its own draw call.
		assertEquals("the body is drawn as usual, the _filter image additively",
				"[770, 771, 770, 771] draw [770, 1, 770, 1] draw ", flushes.toString());
		// Normal blending is back in place for whatever the batch draws next.
		assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, g.getBlendDstFunc());
		p.clear();
	}

	@Test
	public void poolsPlayersAndReleasesThemAllAtOnce() {
		Playerr.clearAll(); // other tests' players stay cached in the same JVM
		// A pool holding one player for the hero sprite, so asking for a second one makes it grow.
		PlayerrPool pool = new PlayerrPool(1, hero);
		Playerr a = pool.getPlayer(), b = pool.getPlayer();
		assertNotSame("a full pool grows", a, b);
		a.setAction(1);
		pool.cyclePlayer(a);
		assertSame("a recycled player is handed out again", a, pool.getPlayer());
		// Recycling resets the player to action 0.
		assertEquals(0, a.currActionId);
		pool.clear();
		assertEquals(0, Playerr.loadedActionFile.size());

		// autoRelease is static, so the finally block sets it back for the other tests.
		Playerr.autoRelease = true;
		try {
			Playerr p = new Playerr(hero);
			Texture body = p.ag.imgSource[0].texture;
			p.clear();
			assertEquals("with autoRelease a player is released when it is collected", 1, Playerr.loadedActionFile.size());
			Playerr.clearAll();
			assertEquals(0, Playerr.loadedActionFile.size());
			// clearAll also drops the images held by players that are still alive.
			assertNull(p.ag.imgSource);
			// Loading the same file again gives a new Texture because clearAll unloaded the old
			// one; the new one is unloaded straight away.
			Texture again = TextureManager.loadTexture(Sys.spriteRoot + "body.png");
			assertNotSame("the texture was unloaded", body, again);
			TextureManager.unloadTexture(again);
		} finally {
			Playerr.autoRelease = false;
		}
	}

	@Test
	public void turnsACentreRotatedFrameAsOnePiece() {
		// a 32x16 piece whose centre is 32 right of the frame's; quads {left, top, w, h, corner showing the image's bottom left}
		Playerr p = new Playerr(arm, true, true);
		Frame f = p.getFrame(0);
		Graphics g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		g.begin();
		p.setRotate(90);
		p.paint(g, 100, 200);
		// The piece's centre, 32 right of 100,200, turns counter-clockwise to 100,168. The 32x16
		// piece then stands as 16x32, so left is 92 and top is 152.
		assertArrayEquals("the player's angle: counter-clockwise", new int[]{92, 152, 16, 32, 108, 184}, Batch.quad(g, 0, 800));
		p.setRotate(0);
		f.rotateAngle = 90;
		f.paintFrame(g, 100, 200, 0, false, 1, 1);
		// With only the frame's angle set, each piece turns about its own centre, 132,200, giving
		// left 124 and top 184.
		assertArrayEquals("the frame's angle turns each piece clockwise", new int[]{124, 184, 16, 32, 124, 184}, Batch.quad(g, 1, 800));
		p.paint(g, 100, 200);
		f.paintFrame(g, 100, 200, 0, true, false, 1, 1, 16, 8);
		f.paintModuleInFrame(g, 0, 100, 200, 0, true, false, 1, 1);
		for (int i = 2; i < 5; i++) {
			// Turning the whole frame clockwise moves the piece's centre to 100,232, so left is 92
			// and top is 216, the same for all three paint calls.
			assertArrayEquals("and the whole frame the same way", new int[]{92, 216, 16, 32, 92, 216}, Batch.quad(g, i, 800));
		}
		f.rotateAngle = 0;
		g.end();
		p.clear();
	}
}
