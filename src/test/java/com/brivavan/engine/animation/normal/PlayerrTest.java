/*
 * Checks that a Playerr loads a sprite file written by SpriteBin and plays its actions. Action 0
 * steps through frames 0 and 1 and loops, action 1 holds frame 2 for a set number of loops, and
 * setFps changes the player's own rate. The sprite has one image cut into two 32x32 modules, a
 * collision box on frame 0 and a two-piece frame 2.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.files.FileHandle;
import com.brivavan.Headless;
import com.brivavan.SpriteBin;
import com.brivavan.engine.Sys;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayerrTest {

	@BeforeClass
	public static void writeSprite() {
		Headless.start();
		Sys.setRootSuffix("target/test-data/playerr/");
		new SpriteBin(false, "hero")
				.module(0, 0, 0, 32, 32).module(0, 32, 0, 32, 32)
				.frame(new int[][]{{0, -16, -32}}, new int[]{CollisionArea.COLLISION, -16, -32, 32, 32})
				.frame(new int[][]{{1, -16, -32}})
				.frame(new int[][]{{0, 0, 0}, {1, 32, 0}})
				.action(0, 100, 1, 100)
				.action(2, 50)
				.write(new FileHandle(Sys.spriteRoot), "hero");
	}

	@Test
	public void loadsPlaysAndSwitchesActions() {
		Playerr p = new Playerr(Sys.spriteRoot + "hero");
		assertEquals(2, p.getActionSum());
		assertEquals(3, p.ag.frames.length);
		assertEquals(32, p.getFrame(0).collides[0].width, 0);
		assertEquals(2, p.getFrame(2).modules.length);

		// 50 ms a tick: each 100 ms frame shows for two ticks, then the action loops back
		int[] shown = new int[5];
		for (int i = 0; i < shown.length; i++) {
			p.playAction(0, -1);
			shown[i] = p.currentFrameID;
		}
		assertEquals("[0, 0, 1, 1, 0]", java.util.Arrays.toString(shown));
		assertFalse(p.isEnd());

		// Switches with a loop count of 2; the first call already shows the new action.
		p.playAction(1, 2);
		assertEquals(1, p.currActionId);
		assertEquals("switching starts the new action at its first frame", 0, p.currentFrameID);
		p.playAction(1, 2);
		p.playAction(1, 2);
		assertTrue("two loops of a one-frame action are done", p.isEnd());

		p.setFps(40);
		p.playAction(0, -1);
		// At the player's own rate the next step starts action 0 again, so isFirstFrame holds once
		// and not on the step after.
		assertTrue("the first tick of an action at the player's own rate", p.isFirstFrame());
		p.playAction(0, -1);
		assertFalse(p.isFirstFrame());
	}
}
