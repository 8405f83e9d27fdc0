/*
 * Checks SkePlayerr on written sprite files. It covers action callbacks and the finish count,
 * switching actions, drawing a frame at the Graphics translation, collision and hurt boxes, saving
 * and loading play state, the Chinese localized file and turning a centre-rotated frame.
 * writeSkeletons writes "bones", whose frame 0 holds the same 32x16 module eight times, once per
 * transform, with a collision box, and whose frame 1 has a hurt box. "bones_cnzh" is a smaller
 * one-action variant, and "arm" is a single piece off the frame's centre.
 */
package com.brivavan.engine.animation.skeleton;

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

import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SkePlayerrTest {

	private static String bones;

	@BeforeClass
	public static void writeSkeletons() {
		Headless.start();
		Global.setScreenResolution(480, 800);
		Sys.setRootSuffix("target/test-data/skeleton/");
		bones = Sys.spriteRoot + "bones";
		int[][] eachTransform = new int[8][];
		// Row t places module 0 at 40*t across with transform t, so the eight pieces sit side by
		// side without overlapping.
		for (int t = 0; t < 8; t++) eachTransform[t] = new int[]{0, 40 * t, 0, t};
		FileHandle dir = new FileHandle(Sys.spriteRoot);
		new SpriteBin(false, "bones").module(0, 0, 0, 32, 16)
				.frame(eachTransform, new int[]{CollisionArea.COLLISION, 0, 0, 16, 16})
				.frame(new int[][]{{0, 0, 0}}, new int[]{CollisionArea.HURT, 20, 0, 8, 8})
				.action(0, 50, 1, 50).action(1, 50)
				.write(dir, "bones");
		new SpriteBin(false, "bones").module(0, 0, 0, 8, 8).frame(new int[][]{{0, 0, 0}}).action(0, 50)
				.write(dir, "bones_cnzh");
		new SpriteBin(true, "arm").module(0, 0, 0, 32, 16).frame(new int[][]{{0, 16, -8}}).action(0, 50).write(dir, "arm");
	}

	@Test
	public void playsDrawsCollidesAndSavesItsState() throws IOException {
		SkePlayerr p = new SkePlayerr(bones);
		final int[] changed = {-1}, finished = {0};
		p.addActionChangeListener(id -> changed[0] = id);
		p.setFinishCallback(() -> finished[0]++);
		p.setAction(0, 1);
		assertEquals(0, changed[0]);
		p.playAction();
		p.playAction();
		assertEquals(1, p.currentFrameID);
		p.playAction();
		assertTrue(p.isEnd());
		assertEquals(1, finished[0]);
		// Action 1 with three loops is the state saved and loaded below.
		p.playAction(1, 3);
		assertEquals(1, p.currActionId);

		Graphics g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		g.begin();
		g.translate(5, 7);
		// The Graphics translation of 5,7 is added to the paint position, so the first piece
		// starts at 105,207.
		p.getFrame(0).paintFrame(g, 100, 200);
		Batch.assertTransforms(g, 0, 105, 207, 32, 16, 800);
		g.end();

		SkeFrame first = p.getFrame(0), second = p.getFrame(1);
		// The collision box spans 0 to 16. Moved by -10, the hurt box at 20 spans 10 to 18 and
		// overlaps; left at 0, it spans 20 to 28 and does not.
		assertTrue(SkePlayerr.isCollision(first.collides, 0, 0, CollisionArea.COLLISION, second.collides, -10, 0, CollisionArea.HURT));
		assertFalse(SkePlayerr.isCollision(first.collides, 0, 0, CollisionArea.COLLISION, second.collides, 0, 0, CollisionArea.HURT));
		// Action 1 shows only frame 1, which has a hurt box but no collision box.
		assertTrue(p.withHurtBlock(1));
		assertFalse(p.withCollisionBlock(1));

		DataBase save = new DataBase("saves/", "skeleton");
		p.save(save);
		save.storeRec();
		SkePlayerr q = new SkePlayerr(bones);
		q.load(new DataBase("saves/", "skeleton").getDataInputStream());
		assertEquals(1, q.currActionId);
		assertEquals(3, q.playCount);
		assertFalse(q.isEnd);
		p.setFps(40);
		p.playAction(0, 1);
		assertTrue("the first tick of an action at the player's own rate", p.isFirstFrame());
		p.clear();
		q.clear();
	}

	@Test
	public void loadsTheLocalizedVariantWhenALanguageIsSet() {
		// The cache is emptied before the language changes. English is set back in finally because
		// the language is static state that other tests read.
		SkePlayerr.clearAll();
		Sys.setLanguage(Sys.CN_ZH);
		try {
			SkePlayerr p = new SkePlayerr(bones);
			assertEquals(1, p.getActionSum());
			// With CN_ZH the player reads the _cnzh file, which has one action instead of two.
			assertEquals(Sys.spriteRoot + "bones_cnzh.bin", p.ag.path);
			p.clear();
		} finally {
			Sys.setLanguage(Sys.EN);
		}
	}

	@Test
	public void turnsACentreRotatedFrameAsOnePiece() {
		SkePlayerr p = new SkePlayerr(Sys.spriteRoot + "arm", true, true);
		p.getFrame(0).rotateAngle = 90;
		Graphics g = new Graphics();
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		g.begin();
		p.paint(g, 100, 200);
		p.getFrame(0).paintFrame(g, 100, 200, 0, true, false, 1, 1, 16, 8);
		for (int i = 0; i < 2; i++) {
			// The piece's centre lies at 132,200, and turned clockwise about 100,200 it moves to
			// 100,232. The 32x16 piece stands as 16x32, so left is 92 and top is 216.
			assertArrayEquals("the piece right of the centre goes below it, turned clockwise",
					new int[]{92, 216, 16, 32, 92, 216}, Batch.quad(g, i, 800));
		}
		g.end();
		p.clear();
	}
}
