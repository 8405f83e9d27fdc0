/*
 * Drives the game's front screens through BobbleRun: each test starts a new game, runs frames,
 * taps screen points and presses keys, then checks the cover's state, which sub-system the game is
 * on, the recorded music and sound plays, and the bytes of the save file. The save checks read the
 * file with DataInputStream and skip whole arrays by their byte sizes, so they pin down the file's
 * field order and lengths.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.Headless;
import com.brivavan.promotion.ui.PromotionSystem;
import com.ralrelio.other.DMusic;
import com.ralrelio.other.DSound;
import com.ralrelio.ui.FairyListAdapter;
import com.ralrelio.ui.FairyListCustor;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;

import static com.ralrelio.puzzleBobble.BobbleRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The menus (logo, main menu, level lists, settings, save file) on the screen of 480x800 the game draws them on. */
public class BobbleCoverTest {

	@Test
	public void logoFadesIntoTheMainMenuWithItsMusic() {
		start();
		// The logo still shows after 150 frames, and the menu is up by frame 201, the count
		// startAtMenu waits.
		frames(150);
		assertEquals(BobbleCover.STATE_LOGO, cover.state);
		frames(51);
		assertEquals(BobbleCover.STATE_MAINMENU, cover.state);
		assertTrue(played.contains("music play"));
	}

	@Test
	public void levelListsScrollAndOpenOnlyOpenLevels() {
		startAtMenu();
		tap(240, 335); // NORMAL
		assertEquals(BobbleCover.STATE_LEVELSELECT, cover.state);
		// Rows start at y 124 and are 90 pixels tall, so 124 + 5 * 90 + 40 is the middle of the
		// sixth row; a closed level leaves the cover in charge.
		tap(240, 124 + 5 * 90 + 40); // level 6: locked
		assertSame(cover, game.currSubSys);
		// Opening level index 1 makes the second row tappable for the drag check.
		cover.setOpenMission(BobbleCover.MODE_NORMAL, 1, true);
		drag(240, 600, 240, 580); // the list moves 20 pixels up
		// Before the drag, y 204 was 80 pixels into the first row; after the list moves 20 pixels
		// up it is 100 pixels in, inside the second row, whose zero-based level is 1.
		tap(240, 124 + 80); // was on level 1, now on level 2
		assertSame(play, game.currSubSys);
		assertEquals(1, cover.ContinueLv);
		assertEquals(BobbleCover.MODE_NORMAL, cover.ContinueMode);

		startAtMenu();
		tap(240, 425); // CHALLENGE
		assertEquals(BobbleCover.STATE_LEVELSELECT2, cover.state);
		tap(55, 55); // BACK
		assertEquals(BobbleCover.STATE_MAINMENU, cover.state);
		tap(240, 425);
		tap(240, 124 + 40); // level 1 is always open
		assertSame(play, game.currSubSys);
		assertEquals(BobbleCover.MODE_CHALLAGE, cover.ContinueMode);
	}

	@Test
	public void aListThatFitsStaysPutWhenDragged() {
		startAtMenu();
		FairyListCustor list = new FairyListCustor(cover.ui_01);
		// Two rows of 90 pixels fill only 180, so the same 20-pixel drag that moved the level list
		// leaves these rows in place.
		list.setListAdapter(new FairyListAdapter[]{new FairyListAdapter(), new FairyListAdapter()}, cover.ui01Rect1[0], 90);
		list.PressDown(240, 300);
		list.DragList(240, 280);
		list.PressUp(240, 280);
		list.PressDown(240, 124 + 90 + 40);
		assertEquals("the second row", 1, list.PressUp(240, 124 + 90 + 40));
	}

	@Test
	public void continueReplaysTheLastLevelOrTheNextWhenItIsOpen() {
		startAtMenu();
		tap(240, 515); // nothing played yet
		assertSame(cover, game.currSubSys);
		level(BobbleCover.MODE_CHALLAGE, 3);
		game.setCurrSys(cover, -1, true, true, false);
		// The menu's mode is set to normal after a challenge level was played, which shows that
		// continue takes its mode from the recorded level, not from the menu.
		cover.mode = BobbleCover.MODE_NORMAL;
		tap(240, 515);
		assertSame(play, game.currSubSys);
		assertEquals(BobbleCover.MODE_CHALLAGE, cover.mode);
		assertEquals(3, cover.ContinueLv);
		// Once level 4 is open, continue moves on to it instead of replaying 3.
		cover.setOpenMission(BobbleCover.MODE_CHALLAGE, 4, true);
		game.setCurrSys(cover, -1, true, true, false);
		tap(240, 515);
		assertEquals(4, cover.ContinueLv);
	}

	@Test
	public void musicAndSoundTogglesSilenceThemAndAreSaved() throws IOException {
		startAtMenu();
		tap(100, 640); // music off
		assertFalse(DMusic.MusicFlag);
		assertEquals("music stop", played.get(played.size() - 1));
		// With music switched off, a play request records nothing, so the last entry is still the
		// stop.
		DMusic.PlayMusic(0);
		assertEquals("music stop", played.get(played.size() - 1));
		tap(240, 640); // sound off
		assertFalse(DSound.SoundFlag);
		level(BobbleCover.MODE_NORMAL, 0);
		played.clear();
		// With sound off, a shot that lands makes no play at all.
		shoot(1, 240, 300);
		assertTrue(played.toString(), played.isEmpty());

		DataInputStream in = new DataInputStream(save().read());
		// bestShoot, star and hiScore take 200 ints each and isOpen takes 200 booleans, in the
		// order the next test reads; skipping all four reaches the music flag and then the sound
		// flag.
		in.skipBytes(4 * 200 + 4 * 200 + 200 + 4 * 200);
		assertFalse(in.readBoolean());
		assertFalse(in.readBoolean());
		in.close();

		// Back on the cover, both toggles turn on again, and the music restarts.
		game.setCurrSys(cover, -1, true, true, false);
		tap(100, 640);
		tap(240, 640);
		assertTrue(DMusic.MusicFlag && DSound.SoundFlag);
		assertEquals("music play", played.get(played.size() - 1));
		played.clear();
		level(BobbleCover.MODE_NORMAL, 0);
		shoot(1, 240, 300);
		assertEquals("sound play", played.get(0));
	}

	private static FileHandle save() {
		// This is the file the game saves to, under the external directory that start() empties.
		return Headless.external.child("ralrelio/bearbobble/rocard.dat");
	}

	@Test
	public void saveFileKeepsRecordsSettingsAndTheLevelToContinue() throws IOException {
		startAtMenu();
		// Each array is [mode][level] with 100 levels to a mode, written row by row, so
		// bestShoot[1][5] is entry 105 of its array.
		cover.bestShoot[1][5] = 7;
		cover.star[0][3] = 2;
		cover.isOpen[1][9] = true;
		cover.hiScore[0][2] = 1234;
		cover.ContinueMode = 1;
		cover.ContinueLv = 9;
		DSound.SoundFlag = false;
		cover.SaveGame();

		DataInputStream in = new DataInputStream(save().read());
		in.skipBytes(4 * (100 + 5));
		assertEquals(7, in.readInt());
		// Each skip is what remains of one array plus the index into the next: 94 ints finish
		// bestShoot, and 3 more reach star[0][3].
		in.skipBytes(4 * 94 + 4 * 3);
		assertEquals(2, in.readInt());
		// 196 ints finish star, and 109 boolean bytes reach isOpen[1][9]; after it, 90 bytes
		// finish isOpen and 2 ints reach hiScore[0][2].
		in.skipBytes(4 * 196 + 109);
		assertTrue(in.readBoolean());
		in.skipBytes(90 + 4 * 2);
		assertEquals(1234, in.readInt());
		in.skipBytes(4 * 197);
		// After hiScore come the music flag, which is still on, the sound flag, the continue mode
		// and level, one UTF string, and then the end of the file.
		assertTrue(in.readBoolean());
		assertFalse(in.readBoolean());
		assertEquals(1, in.readInt());
		assertEquals(9, in.readInt());
		assertEquals("null", in.readUTF());
		assertEquals(-1, in.read());
		in.close();

		// The values are zeroed first, so LoadGame must restore each one from the file, the sound
		// flag included.
		cover.bestShoot[1][5] = cover.star[0][3] = cover.hiScore[0][2] = cover.ContinueLv = 0;
		cover.isOpen[1][9] = false;
		DSound.SoundFlag = true;
		cover.LoadGame();
		assertEquals(7, cover.bestShoot[1][5]);
		assertEquals(2, cover.star[0][3]);
		assertTrue(cover.isOpen[1][9]);
		assertEquals(1234, cover.hiScore[0][2]);
		assertFalse(DSound.SoundFlag);
		assertEquals(9, cover.ContinueLv);
	}

	@Test
	public void backLeavesAListThenAsksToExitAndTheBannerShowsMoreGames() {
		startAtMenu();
		tap(240, 335);
		// BACK on a level list returns to the main menu; at the menu it opens the exit dialog, and
		// a third BACK closes it.
		key(Input.Keys.BACK);
		assertEquals(BobbleCover.STATE_MAINMENU, cover.state);
		key(Input.Keys.BACK);
		assertEquals(PromotionSystem.EXIT, PromotionSystem.getInstance().state);
		key(Input.Keys.BACK);
		frames(30); // the dialog slides away
		assertEquals(PromotionSystem.NO_STATE, PromotionSystem.getInstance().state);
		// The banner at the foot of the 800-pixel screen opens the more-games screen.
		tap(240, 770);
		assertEquals(PromotionSystem.MOREGAME, PromotionSystem.getInstance().state);
	}
}
