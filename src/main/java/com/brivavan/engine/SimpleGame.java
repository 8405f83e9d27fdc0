/*
 * Runs the game's main loop on top of BaseGame by holding one current SubSys and forwarding logic,
 * painting and input to it, while drawing overlays of its own. Each frame, logic advances the
 * script parser, or handles the text, choice, list or story box that is open, and then the current
 * subsystem. render paints the world, with an optional shake offset. renderHUD layers on top of it
 * the loading text, the HUD, script boxes, UI items, notifications and a full-screen flash. Most
 * of the state is static and shared through Global.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.cover.CoverManager;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScGlobalVars;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.storage.SaveManager;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class SimpleGame extends BaseGame {
	public static final int CHANGE_BLOCK = 0;
	public SubSys currSubSys = new NullSystem();
	public SubSys lastSubSys;
	public static SimpleGame instance;

	/**
	 * Flash colours alternate frame by frame while splashRemain counts down to zero.
	 */
	public static int splashColor;
	public static int splashColor2;
	public static int splashRemain;

	public static int shockType = 0;
	public static final int shockType_I = 0; // Inverted I
	public static final int shockType_V = 1; // ^V
	public static final int shockType_Hor = 2; // <->
	public static final int shockType_Ran = 3;
	/**
	 * Indexed by shockType; the peak offset of the shake on that axis, in pixels.
	 */
	public static int[] shockLimit = { 10, 2, 10, 2 };
	public static int shockX;
	public static int shockY;
	public static int shockRemain;
	public static int shock_displace = 2;
	public boolean shockUp = true;
	public boolean shockLeft = true;

	public static final int loadingMax = 100;
	/**
	 * The value starts at loadingMax, so nothing is loading until a caller lowers it; drawing and
	 * input are held back while it trails loadingMax or loadingStop.
	 */
	public static int loadingProgress = loadingMax;
	public static int loadingStop = 0;
	public static boolean showLoading = false;

	private static int maxLine = 2;
	private int startLine = 0;

	public static int spacerY = 5;
	public static int spacerX = 25;
	public static int storyWidth = Global.scrWidth - 50;
	public static int msgW = Global.scrWidth;
	/**
	 * The box is high enough for maxLine lines plus spacerY padding above and below, and it sits
	 * along the bottom edge of the screen.
	 */
	public static int msgH = (int) (Sys.fontHeight * maxLine + spacerY * 2);
	public static int msgX = 0;
	public static int msgY = Global.scrHeight - msgH;
	/**
	 * The text area is inset from the message box by spacerX on each side and by spacerY at the
	 * top and bottom.
	 */
	public static int txtX = msgX + spacerX;
	public static int txtY = msgY + spacerY;
	public static int txtW = msgW - spacerX * 2;
	public static int txtH = msgH - spacerY * 2;
	/**
	 * The count of characters revealed so far by the typewriter in drawMsg; zero starts a page
	 * over.
	 */
	public static int drawNum;
	public SaveManager save;
	public SubSys cover;
	public MapManager mm;
	public Movie movie;
	public ScInterPreter parser;
	public static Playerr msgIcon;

	// state handle
	private boolean black;
	private boolean paused;
	private int blockCounter;
	private int rollCounter;

	// transform
	private boolean changingScene;
	public int changeState;

	/**
	 * Every subsystem the game knows about; the one running is held in currSubSys.
	 */
	public Vector subSys = new Vector();

	public SimpleGame() {
		// The instance is set before the managers are built, so it already points here while they
		// are constructed.
		instance = this;
		save = new SaveManager(this);
		cover = new CoverManager(this);
		mm = new MapManager(this);
		movie = new Movie(this);
		parser = new ScInterPreter(this);

		onLoadFinish();
	}

	public void onLoadFinish() {
		subSys.addElement(cover);
		subSys.addElement(mm);
		subSys.addElement(movie);

		// Only the map manager and the script parser are put in the save list.
		save.needStore.addElement(mm);
		save.needStore.addElement(parser);
	}

	public void addSubSys(SubSys subsys) {
		subSys.addElement(subsys);
	}

	@Override
	public void render(Graphics g) {
		// The screen is cleared to black before every check, so an early return leaves a black
		// frame.
		g.setColor2D(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		if (loadingProgress < loadingMax) return;

		if (black) return;
		if (shockRemain > 0) {
			drawShock(g);
			// Horizontal shake swaps the axes: the oscillating shockY is passed as the x offset.
			if (shockType == shockType_Hor) currSubSys.paint(g, shockY, shockX);
			else currSubSys.paint(g, shockX, shockY);
			// Undoes the shake offset so that later drawing is not shifted.
			endShock(g);
			return;
		}
		currSubSys.paint(g, 0, 0);

	}

	public int x;
	public int y;
	public int x2 = Global.scrWidth;
	public int y2 = Global.scrHeight;

	/**
	 * resetRect sets both this rectangle and x, y, x2, y2 back to the full screen.
	 */
	public int currX, currY, currX2 = Global.scrWidth, currY2 = Global.scrHeight;

	public void renderHUD(Graphics g) {
		// While loading, only the progress text is drawn and every other overlay is skipped.
		if (loadingProgress < loadingMax) {
			drawLoading(g);
			return;
		}
		if (!black) currSubSys.paintHUD(g);
		drawScript(g);
		// UI items are drawn only while the map is the current subsystem.
		if (currSubSys instanceof MapManager) {
			for (int i = 0; i < Global.uiItem.size(); i++) {
				UIItem screen = (UIItem) Global.uiItem.elementAt(i);
				screen.paint(g, 0, 0);
			}
		}
		// Shows one notification at a time: the next one is taken from the queue when none is
		// showing or the current one has timed out.
		if (!Global.notifing) {
			if (Global.notify.size() > 0) {
				nextNotify();
			}
		} else {
			if (Global.currNotify.isTimeout()) {
				nextNotify();
			} else {
				Global.currNotify.paint(g);
			}
		}
		if (splashRemain > 0) drawSplash(g);

		if (changingScene) {
			renderScene(g);
		}

	}

	public void resetRect() {
		currY = y = x = currX = 0;
		currX2 = x2 = Global.scrWidth;
		currY2 = y2 = Global.scrHeight;
	}

	public static void nextNotify() {
		// With an empty queue the notification state is cleared, so renderHUD stops painting it.
		if (Global.notify.size() == 0) {
			Global.notifing = false;
			Global.currNotify = null;
		} else {
			Global.notifing = true;
			Notify n = (Notify) Global.notify.elementAt(0);
			n.sendNotify();
			Global.notify.removeElement(n);
		}
	}

	public void drawShock(Graphics g) {
		// Called once per frame while shockRemain is above zero, so the shake lasts shockRemain
		// frames.
		shockRemain--;
		if (shockType == shockType_Ran) {
			// Random shake uses a new offset around zero on both axes in every frame.
			shockX = Tool.getRandomIn(0, 10) - 5;
			shockY = Tool.getRandomIn(0, 10) - 5;
			return;
		}

		if (shockUp) {
			shockY -= shock_displace;
			if (shockY < -shockLimit[shockType]) {
				shockUp = false;
				shockLeft = !shockLeft;
			}
		} else {
			shockY += shock_displace;
			// Type V turns back up at zero rather than at the positive limit, so shockY swings
			// only between 0 and about -4.
			if (shockType == shockType_V) {
				if (shockY >= 0) shockUp = true;
			} else {
				if (shockY > shockLimit[shockType]) {
					shockUp = true;
				}
			}
		}
		if (shockType == shockType_V) {
			// For V, shockX mirrors shockY with a sign that flips at each top turn, tracing a V
			// across the two sides.
			if (shockLeft) shockX = (shockUp) ? shockY : -shockY;
			else shockX = (shockUp) ? -shockY : shockY;
			return;
		}
	}

	public void endShock(Graphics g) {
		// Uses the same axis swap as render, so the two must change together.
		if (shockType == shockType_Hor) g.translate(-shockY, -shockX);
		else g.translate(-shockX, -shockY);
	}

	public void drawSplash(Graphics g) {
		if (splashRemain % 2 == 0) {
			g.setColor2D(splashColor);
		} else {
			g.setColor2D(splashColor2);
		}
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		splashRemain--;
	}

	public static void setLoadingProgress(int loadingProgress) {
		// The value can only rise here; lowering it needs a direct assignment.
		if (SimpleGame.loadingProgress < loadingProgress) SimpleGame.loadingProgress = loadingProgress;
	}

	public void drawLoading(Graphics g) {
		if (!showLoading) return;
		// Advances the shown progress by one step per frame until it reaches loadingStop.
		if (loadingProgress < loadingStop) {
			loadingProgress++;
		}
		g.setColor2D(0xffffffff);
		Painter.drawString(g, "载入中" + loadingProgress + "%", Global.scrWidth >> 1, Global.scrHeight >> 1,
				Graphics.TOP | Graphics.HCENTER);

		// On reaching loadingMax the overlay turns off and loadingStop resets to zero.
		if (loadingProgress == loadingMax) {
			loadingStop = 0;
			showLoading = false;
		}
	}

	public void forceRepaint() {
		// The count of repaints is fixed at entry, loadingStop minus loadingProgress, with a 1 ms
		// sleep after each.
		for (int i = loadingProgress; i < loadingStop; i++) {
			mm.game.repaint();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				CatLog.printError(e);
			}
		}

	}

	/**
	 * A changeScene of -1 means no scene transition; lastClearMem frees the outgoing subsystem and
	 * thsInit initialises the incoming one.
	 */
	public void setCurrSys(SubSys newSys, int changeScene,
			boolean lastClearMem, boolean thsInit, boolean changeSound) {
		Gdx.app.debug("cat-engine", "====SimpleGame.setGameState from" + currSubSys
				+ " ");
		lastSubSys = currSubSys;
		currSubSys = newSys;
		Gdx.app.debug("cat-engine", "====to " + currSubSys);
		if (lastClearMem) {
			Gdx.app.debug("cat-engine", "====" + lastSubSys + " clear");
			lastSubSys.clear();
		}
		if (thsInit) {
			Gdx.app.debug("cat-engine", "====" + currSubSys + " init");
			currSubSys.init();
		}
		if (changeScene != -1) {
			setChangeScene(changeScene);
		} else {
			changingScene = false;
		}
		// Key state is cleared after the switch, so the new subsystem starts with no pending
		// presses.
		Global.resetKeyState();
	}

	public void blackScreen(boolean b) {
		black = b;
	}

	private void setChangeScene(int state) {

	}

	private void renderScene(Graphics g) {

	}

	private void drawScript(Graphics g) {
		// At most one script box is drawn per frame, taken in this priority order.
		if (Global.isTextBoxActive) {// game dialogue
			drawMsgBox(g);
		} else if (Global.isChoiceActive) {
			drawChoiceBox(g);
		} else if (Global.isListBoxActive) {
			drawList(g);
		} else if (Global.isStoryScreenActive) {
			drawStoryScreen(g);
		}
	}

	public void setMsgBox(int x, int y, int width, int height) {
		SimpleGame.msgX = x;
		SimpleGame.msgY = y;
		SimpleGame.msgW = width;
		SimpleGame.msgH = height;

		// The text area is derived from the new box and the spacers, so any setTxtBox call must
		// come after this one.
		SimpleGame.txtX = SimpleGame.msgX + SimpleGame.spacerX;
		SimpleGame.txtY = SimpleGame.msgY + SimpleGame.spacerY;
		SimpleGame.txtW = SimpleGame.msgW - SimpleGame.spacerX * 2;
		SimpleGame.txtH = SimpleGame.msgH - SimpleGame.spacerY * 2;
	}

	public void setTxtBox(int x, int y, int width, int height) {
		SimpleGame.txtX = x;
		SimpleGame.txtY = y;
		SimpleGame.txtW = width;
		SimpleGame.txtH = height;
	}

	protected void drawMsgBox(Graphics g) {}

	protected void drawChoiceBox(Graphics g) {}

	protected void drawList(Graphics g) {}

	private int storyScrollSpeed = 1;
	private int storyScrollSpeedDelay;
	private int storyScrollSpeedDelayLimit = 2;
	public int storyFontMinY = 0;

	protected void drawStoryScreen(Graphics g) {
		g.setColor2D(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		
		g.setColor2D(0xffffffff);
		for (int i = 0; i < Global.textMsg.length; i++) {
			// Only lines whose top falls strictly between storyFontMinY and the screen height are
			// drawn.
			if (Global.storyY + i * g.getFont().getHeight() > storyFontMinY
					&& Global.storyY + i * g.getFont().getHeight() < Global.scrHeight) {
				Painter.drawString(g, Global.textMsg[i], Global.storyX,
						Global.storyY + i * g.getFont().getHeight(), Graphics.LEFT
								| Graphics.TOP);
			}
		}
		if (storyScreen != null) {
			storyScreen.playAction(0, -1);
			storyScreen.paint(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		}
		// With a limit of 2, the text moves up by storyScrollSpeed on every second frame.
		storyScrollSpeedDelay = (storyScrollSpeedDelay + 1)
				% storyScrollSpeedDelayLimit;
		if (storyScrollSpeedDelay == 0) {
			Global.storyY -= storyScrollSpeed;
		}
		// Closes once the bottom of the last line passes above storyFontMinY; with 10 lines of
		// height 20, that is when storyY drops below storyFontMinY - 200.
		if (Global.storyY + Global.textMsg.length * g.getFont().getHeight() < storyFontMinY) {
			hideStoryScreen();
		}
		g.setColor2D(0xffffffff);
		Painter.drawString(g, "跳过", Global.scrWidth, Global.scrHeight, Graphics.RIGHT
				| Graphics.BOTTOM);
	}

	public Playerr storyScreen;

	private void hideStoryScreen() {
		Global.isStoryScreenActive = false;
		if (storyScreen != null) {
			storyScreen.clear();
			storyScreen = null;
		}
	}

	protected void drawMsg(Graphics g, int x, int y, int width, int height) {
		// Each call reveals one more character, giving a typewriter effect that stops once
		// drawedSum reaches drawNum.
		drawNum++;

		g.setColor2D(0xffffffff);

		int offx = x;
		int offy = y;
		int fontHeight = (int) g.getFont().getHeight();
		int drawedIndex = 0;
		int drawedSum = 0;

		// drawedIndex is the count of characters on earlier pages; colorLoc holds ascending start
		// offsets with matching colours in colorArray.
		for (int i = 0; i < startLine; i++) {
			drawedIndex += Global.textMsg[i].length();
		}

		// Chooses the colour in effect at the first character of the page, or the last colour if
		// the page starts past every offset.
		if (drawedIndex <= Global.colorLoc[Global.colorLoc.length - 1]) {
			for (int k = 0; k < Global.colorLoc.length; k++) {
				if (drawedIndex < Global.colorLoc[k]) {
					g.setColor2D(Global.colorArray[k - 1]);
					break;
				}
			}
		} else {
			g.setColor2D(Global.colorArray[Global.colorLoc.length - 1]);
		}

		for (int i = startLine; (i < Global.textMsg.length)
				&& (i < startLine + maxLine); i++) {
			for (int j = 0; j < Global.textMsg[i].length(); j++) {
				for (int k = 0; k < Global.colorLoc.length; k++) {
					// The colour changes exactly when the running character index reaches an
					// offset in colorLoc.
					if (drawedIndex == Global.colorLoc[k]) {
						g.setColor2D(Global.colorArray[k]);
						break;
					}
				}
				char c = Global.textMsg[i].charAt(j);

				g.drawChar(c, offx, offy, Graphics.LEFT | Graphics.TOP);
				offx += g.getFont().charWidth(c);

				drawedIndex++;
				drawedSum++;
				if (drawedSum == drawNum) return;
			}
			offx = x;
			offy += fontHeight;
		}

	}

	@Override
	public void logic() {
		Global.MAIN_LOOP++;

		// Nothing runs while paused or while the loading display is still catching up to
		// loadingStop.
		if (isPaused() || loadingProgress < loadingStop) return;

		if (Global.isTextBoxActive || Global.isListBoxActive
				|| Global.isChoiceActive || Global.isStoryScreenActive) {
			logicScriptAgent();
		} else {
			// While a blocking notification is shown, the script parser is held.
			if (!Global.notifing || !Global.currNotify.blocking) {
				parser.run();
			}
		}

		checkLogic();

	}

	/**
	 * 响应大部分的逻辑
	 */
	public void checkLogic() {
		if (loadingProgress < loadingMax) return;

		if (changingScene) return;

		// A blocking notification takes all input until it is confirmed, and the subsystem's logic
		// is skipped until then.
		if (Global.notifing && Global.currNotify.blocking) {
			if (Global.Confirm()) {
				Global.currNotify.notifyClose();
				Global.resetKeyState();
			}
			return;
		}
		if (!changingScene) {
			currSubSys.logic();
		}
	}

	public void logicScriptAgent() {
		if (Global.isTextBoxActive) {
			if ((Global.Fire()) || Global.pointerPressed) {
				// screenNum is the count of characters in the current page of up to two lines; the
				// first press reveals it all and the next turns the page.
				int screenNum = Global.textMsg[startLine].length();
				if (Global.textMsg.length > startLine + 1) {
					screenNum += Global.textMsg[startLine + 1].length();
				}
				if (drawNum < screenNum) {
					drawNum = screenNum;
				} else {
					if (startLine + maxLine >= Global.textMsg.length) {
						startLine = 0;
						if (msgIcon != null) {
							msgIcon.clear();
							msgIcon = null;
						}
						Global.isTextBoxActive = false;
					} else {
						// next selection
						drawNum = 0;
						startLine += maxLine;
						Gdx.app.debug("cat-engine", "nextLine maxline=" + maxLine + " start=" + startLine);
					}
				}
			}
		} else if (Global.isStoryScreenActive) {
			if (Global.Cancel()) {
				hideStoryScreen();
			} else {
				storyScrollSpeed = 2;
			}
		} else if (Global.isChoiceActive) {
			// The player's answer is written into the script constant named by
			// ScGlobalVars.vars[2]: 0 for confirm, 1 for cancel.
			Const con = ScFuncLib
					.getConst(ScGlobalVars.vars[2]);
			if (Global.Confirm()) {
				con.setValue(0);
				Global.isChoiceActive = false;
			} else if (Global.Cancel()) {
				con.setValue(1);
				Global.isChoiceActive = false;
			}
		} else if (Global.isListBoxActive) {
			Const con = ScFuncLib
					.getConst(ScGlobalVars.vars[2]);
			if (Global.Up()) {
				// Adding the length keeps the result non-negative; with 3 items, Up from 0 gives
				// (0 + 3 - 1) % 3 = 2.
				con.setValue((con.getValue() + Global.listBoxMsg.length - 1)
						% Global.listBoxMsg.length);
			} else if (Global.Down()) {
				con.setValue((con.getValue() + Global.listBoxMsg.length + 1)
						% Global.listBoxMsg.length);
			} else if (Global.Fire()) {
				Global.isListBoxActive = false;
			}
		}
		// Clearing key state after every script step makes each press count once.
		Global.resetKeyState();
	}

	private Platform platform;

	@Override
	public void stop() {
		// Needs setPlatform to have been called first.
		platform.exit();
	}

	@Override
	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	@Override
	public void clear() {

	}

	@Override
	public void init() {
	}

	@Override
	public void repaint() {
		// Does nothing until a platform has been set.
		if (platform != null) {
			platform.repaint();
			platform.serviceRepaints();
		}
	}

	@Override
	public void pause() {
		currSubSys.pause();
		paused = true;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void resume() {
		currSubSys.resume();
		paused = false;
	}

	
	
	@Override
	public void pointerPressed(float x, float y,int pointer) {
		super.pointerPressed(x, y,pointer);
		// World pointer events are dropped while loading catches up, but HUD pointer events below
		// always reach the subsystem.
		if (loadingProgress < loadingStop) return;
		currSubSys.pointerPressed(x, y,pointer);
	}

	@Override
	public void pointerReleased(float x, float y,int pointer) {
		super.pointerReleased(x, y,pointer);
		if (loadingProgress < loadingStop) return;
		currSubSys.pointerReleased(x, y,pointer);
	}

	@Override
	public void pointerDragged(float x, float y ,int pointer) {
		super.pointerDragged(x, y,pointer);
		if (loadingProgress < loadingStop) return;
		currSubSys.pointerDragged(x, y,pointer);
	}

	@Override
	public void HUDPointerPressed(float x, float y ,int pointer) {
		super.HUDPointerPressed(x, y,pointer);
		currSubSys.HUDPointerPressed(x, y,pointer);
	}

	@Override
	public void HUDPointerReleased(float x, float y,int pointer) {
		super.HUDPointerReleased(x, y,pointer);
		currSubSys.HUDPointerReleased(x, y,pointer);
	}

	@Override
	public void HUDPointerDragged(float x, float y,int pointer) {
		super.HUDPointerDragged(x, y,pointer);
		currSubSys.HUDPointerDragged(x, y,pointer);
	}

	public void keyTyped(char character) {
		currSubSys.keyTyped(character);
	}

	public void keyDown(int keycode) {
		currSubSys.keyDown(keycode);
	}

	public void keyUp(int keycode) {
		currSubSys.keyUp(keycode);
	}
}
