/*
 * Plays single levels through BobbleRun: each test loads a level with level(), lays its own grid
 * with board(), fires balls of a chosen colour with shoot(), then checks grid cells, scores, the
 * game's state and the records written into the cover. Colour 19 is the bomb and colour 20 is the
 * fire ball, the props that checkRemainBall can deal from the fifth level on. A shot aimed at y 24
 * goes to the top line, whose cell centres lie at y 24 while the ceiling is at 0.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.promotion.ui.PromotionSystem;
import com.ralrelio.Bobble.Ball2;
import com.ralrelio.Bobble.BallMapManager;
import com.ralrelio.Bobble.DropBall;
import com.ralrelio.Bobble.DropBallManager;
import com.ralrelio.other.DMusic;
import com.ralrelio.other.DSound;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import static com.ralrelio.puzzleBobble.BobbleRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A level being played: the launcher shoots from (240, 680); the grid's cells are 48 pixels, its walls at 48 and 432. */
public class BobbleMapManagerTest {

	@Test
	public void aShotBouncesOffTheWallsAndSticksWhereItStops() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		assertEquals(BobbleMapManager.GAME_RUN, play.state);
		// The lone ball in column 7 keeps the board from being empty, which the clearing test
		// shows would win the level.
		board(".......0");
		// aimed up to the right wall at y 350, it comes back to the middle of the top line
		shoot(3, 414, 350);
		assertEquals(3, ball(4, 0).color);
		assertEquals(4, ball(4, 0).GeziX);
		// GeziX is the column the ball was given, and its x is snapped exactly to that cell's
		// centre.
		assertEquals(x(4, 0), ball(4, 0).pos.x, 0);
		// a ball hit from below: the shot takes the cell under it
		shoot(2, x(4, 0), 300);
		assertEquals(2, ball(4, 1).color);
	}

	@Test
	public void threeOfAColourPopForAHundredEachAndLooseBallsFall() throws Exception {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("08.....1", "3......"); // the rainbow ball next to the shot counts as red
		// The red lands in column 2, beside the rainbow in column 1 and the red in column 0.
		shoot(0, x(2, 0), 24);
		assertNull(ball(0, 0));
		assertNull(ball(1, 0));
		assertNull(ball(2, 0));
		assertNull("the blue ball under the reds fell", ball(0, 1));
		assertNotNull(ball(7, 0));
		// 400 is 100 for each of the three popped balls plus 100 for the blue that fell; column
		// 7's ball stays attached.
		frames(100);
		assertEquals("three popped and one fell", 400, play.numUp.getScore());
		// the fallen ball has bounced off the bottom and gone, its place free again
		Field f = DropBallManager.class.getDeclaredField("ball");
		f.setAccessible(true);
		for (DropBall d : (DropBall[]) f.get(DropBallManager.instance)) {
			assertTrue(d == null || d.state == DropBall.SDIS);
		}
	}

	@Test
	public void clearingShotsInARowMakeCombos() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("00.11..2");
		shoot(0, x(2, 0), 24);
		shoot(1, x(5, 0), 24);
		// The red at column 2 makes three reds, and then colour 1 at column 5 makes three with
		// columns 3 and 4; two clearing shots in a row give 800.
		assertEquals(800, play.comboUp.getScore());
		shoot(3, x(5, 0), 24);
		shoot(3, x(3, 0), 24);
		assertEquals("a miss between ends the row", 800, play.comboUp.getScore());
	}

	@Test
	public void shotsTakeTheBoardsColoursAndFromTheFifthLevelSometimesAProp() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("0.3.....");
		BallMapManager map = BallMapManager.instance;
		assertEquals(3, map.checkRemainBall((byte) 3, 0));
		assertEquals("a colour in hand stays", 19, map.checkRemainBall((byte) 19, 0));
		Set<Byte> dealt = new TreeSet<Byte>();
		// The TreeSet keeps growing across the loops, so each check tells which values appeared at
		// all over 300 calls.
		for (int i = 0; i < 300; i++) dealt.add(map.checkRemainBall((byte) 1, 0));
		assertEquals("a colour gone from the board is changed", "[0, 3]", dealt.toString());
		for (int i = 0; i < 300; i++) dealt.add(map.checkRemainBall((byte) -1, 0));
		assertEquals("[0, 3]", dealt.toString());
		// A second argument of 4 is the fifth level counting from 0, where the deal can also give
		// 19 and 20.
		for (int i = 0; i < 300; i++) dealt.add(map.checkRemainBall((byte) -1, 4));
		assertEquals("[0, 3, 19, 20]", dealt.toString());
	}

	@Test
	public void missesLowerTheCeilingEverySixThenSevenShots() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("0.......");
		for (int i = 0; i < 6; i++) {
			assertEquals(0, BallMapManager.instance.getCurMapPosY());
			// Colours 3 and 4 alternate along columns 2 to 7, so no three match and each of the
			// six shots is a miss.
			shoot(3 + i % 2, x(2 + i, 0), 24);
		}
		assertEquals(48, BallMapManager.instance.getCurMapPosY());
		// One 48-pixel step down moves the top ball from y 24 to 72.
		assertEquals(72, ball(0, 0).pos.y, 0);
	}

	@Test
	public void theBombClearsWithin90Pixels() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("11111111", "2222222", "11111111", "2222222");
		// it meets the ball at (240, 168) from (240, 220)
		shoot(19, 240, 300);
		// The distances in the messages are from (240, 220), where the bomb stops, not from the
		// ball it meets.
		assertNull(ball(2, 3));
		assertNull(ball(3, 3));
		assertNull(ball(4, 3));
		assertNotNull("103 pixels away", ball(3, 2));
		assertNotNull("109 pixels away", ball(1, 3));

		// with the top lines above the screen, a bomb that meets no ball blows up at the top of the screen
		level(BobbleCover.MODE_CHALLAGE, 0);
		// In challenge mode the level starts with its top lines above the screen, so the grid's y
		// is negative.
		assertTrue(BallMapManager.instance.getCurMapPosY() < 0);
		board("1.......", "1......", "1.......", "1......", "111.....");
		shoot(19, 240, 300);
		assertNull(ball(2, 4));
		assertNotNull(ball(1, 4));
	}

	@Test
	public void theFireBallBurnsThroughEveryBallOnItsWay() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("11111111", "2222222", "11111111", "2222222");
		shoot(20, 240, 300);
		for (int line = 0; line < 4; line++) {
			assertNull(ball(3, line));
		}
		assertNull(ball(4, 0));
		assertNotNull(ball(0, 0));
		assertNotNull(ball(6, 3));
		// The count is taken after the first fire ball has landed, so the second must free its own
		// texture by the time it lands.
		int textures = Texture.getNumManagedTextures();
		shoot(20, 240, 300);
		assertEquals("its fire's texture is let go when it dies", textures, Texture.getNumManagedTextures());
	}

	@Test
	public void clearingTheBoardWinsOpensTheNextLevelsAndSavesTheRecord() {
		startAtMenu();
		level(BobbleCover.MODE_NORMAL, 0);
		board("00......");
		shoot(0, x(2, 0), 24);
		// Clearing the last balls gives GAME_GAP; 100 frames later the success panel shows and the
		// records are written.
		assertEquals(BobbleMapManager.GAME_GAP, play.state);
		frames(100);
		assertEquals(BobbleMapManager.GAME_SCUESS, play.state);
		// A win opens the next two levels and no further.
		assertTrue(cover.isOpen[0][1] && cover.isOpen[0][2]);
		assertFalse(cover.isOpen[0][3]);
		assertEquals(1, cover.bestShoot[0][0]);
		assertEquals(3, cover.star[0][0]);
		assertEquals("the score on the panel is the one saved", 300, play.numUp.getScore());
		assertEquals(300, cover.hiScore[0][0]);
		tap(240, 465); // NEXT
		assertEquals(BobbleMapManager.GAME_READY, play.state);
		assertEquals(1, cover.ContinueLv);
	}

	@Test
	public void aBetterClearKeepsTheBestScoreAndNeverLowersTheStars() throws Exception {
		startAtMenu();
		// CurrShoot is private; setting it to 2 makes the single shot below count as the third.
		Field shots = BobbleMapManager.class.getDeclaredField("CurrShoot");
		shots.setAccessible(true);
		level(BobbleCover.MODE_NORMAL, 0);
		cover.hiScore[0][0] = 5000;
		cover.bestShoot[0][0] = 4; // three stars: within two shots of the level's 2
		cover.star[0][0] = 3;
		board("00......");
		shots.set(play, 2);
		shoot(0, x(2, 0), 24);
		frames(100);
		// Three shots beat the saved 4, so bestShoot drops to 3, while the stars stay at 3 and the
		// higher hiScore is kept.
		assertEquals(3, cover.bestShoot[0][0]);
		assertEquals(3, cover.star[0][0]);
		assertEquals("300 is less", 5000, cover.hiScore[0][0]);

		level(BobbleCover.MODE_CHALLAGE, 0);
		cover.bestShoot[1][0] = 130;
		cover.star[1][0] = 3;
		// 125 challenge shots, fewer than the saved 130, are finished straight through
		// GameFinish(true).
		shots.set(play, 125);
		play.GameFinish(true);
		assertEquals(3, cover.star[1][0]);
	}

	@Test
	public void aBallBelowTheLineLosesAndTheFailPanelRetriesOrLeaves() {
		startAtMenu();
		// Level 2 is used so the test can see that a loss does not open level 3, which a win
		// would.
		level(BobbleCover.MODE_NORMAL, 2);
		String[] full = new String[11];
		// Eleven lines alternating 8 and 7 balls fill the grid, so the shot lands below the line.
		for (int i = 0; i < full.length; i++) full[i] = i % 2 == 0 ? "11111111" : "1111111";
		board(full);
		shoot(3, 240, 300);
		assertNull("every ball falls", ball(0, 0));
		frames(100);
		assertEquals(BobbleMapManager.GAME_FIALD, play.state);
		assertFalse(cover.isOpen[0][3]);
		tap(240, 435); // RETRY
		assertEquals(BobbleMapManager.GAME_READY, play.state);
		// RETRY reloads the level's own layout, so the top-left cell holds a ball again.
		assertNotNull(ball(0, 0));

		// As in level(), 40 frames let the retried level start running before the board is laid
		// again.
		frames(40);
		board(full);
		shoot(3, 240, 300);
		frames(100);
		// LEVELS opens the list for the mode that was played.
		tap(240, 525); // LEVELS
		assertSame(cover, game.currSubSys);
		assertEquals(BobbleCover.STATE_LEVELSELECT, cover.state);
	}

	@Test
	public void thePausePanelResumesRestartsSetsSoundAndLeaves() {
		startAtMenu();
		level(BobbleCover.MODE_CHALLAGE, 0);
		tap(440, 590);
		assertEquals(BobbleMapManager.GAME_PAUSE, play.state);
		tap(240, 265); // RESUME
		assertEquals(BobbleMapManager.GAME_RUN, play.state);
		key(Input.Keys.BACK);
		assertEquals(BobbleMapManager.GAME_PAUSE, play.state);
		tap(130, 560); // music
		tap(240, 560); // sound
		assertFalse(DMusic.MusicFlag || DSound.SoundFlag);
		tap(350, 560); // more games
		assertEquals(PromotionSystem.MOREGAME, PromotionSystem.getInstance().state);
		// The more-games screen is closed and given 30 frames to slide away, as with the exit
		// dialog on the cover.
		PromotionSystem.getInstance().hideScreen();
		frames(30);
		board("1.......");
		tap(240, 355); // RESTART
		assertEquals(BobbleMapManager.GAME_READY, play.state);
		// The laid board has a ball only at (0, 0), so a ball at (1, 0) shows that RESTART
		// reloaded the level's layout.
		assertNotNull(ball(1, 0));
		frames(40);
		tap(440, 590);
		tap(240, 445); // LEVELS
		assertSame(cover, game.currSubSys);
		// Because the mode is challenge, LEVELS opens the challenge list.
		assertEquals(BobbleCover.STATE_LEVELSELECT2, cover.state);
	}
}
