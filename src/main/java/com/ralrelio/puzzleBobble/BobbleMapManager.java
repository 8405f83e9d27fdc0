/*
 * Runs one level of a bubble-shooter as a state machine over the GAME_* constants: `logic`
 * advances the world per tick, `paint` draws the playfield plus a per-state overlay, and pointer
 * and key events aim, fire, swap balls or press panel buttons. A release in play calls `shoot`,
 * which creates the flying ball and starts an arc animation that `DrawGame` steps each paint; when
 * the arc ends, `BallTran` advances or swaps the two queued colors. Each running tick
 * `checkSuccess` looks for an empty grid and calls `GameFinish`, which records stars and best
 * shots in `BobbleCover.instance` and moves to GAME_GAP. After a countdown, GAME_GAP shows the
 * success or failed panel. `init` must run before `loadLevel`, because `loadLevel` uses the
 * sprites and managers that `init` creates.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;
import com.ralrelio.Bobble.Ball2;
import com.ralrelio.Bobble.BallMapManager;
import com.ralrelio.Bobble.BallPlayerManager;
import com.ralrelio.Bobble.ComboNum;
import com.ralrelio.Bobble.DropBallManager;
import com.ralrelio.Bobble.NumberUp;
import com.ralrelio.Bobble.PropsBombBall;
import com.ralrelio.Bobble.PropsFireBall;
import com.ralrelio.other.DMusic;
import com.ralrelio.other.DSound;
import com.ralrelio.other.FairyMath;

public class BobbleMapManager extends BaseSystem {

	/**
	 * Set by the constructor to the most recently built object; `shoot` goes through it to turn
	 * firing off.
	 */
	public static BobbleMapManager instance;

	/**
	 * GAME_GAP is the pause after a level ends: animations keep running until `logic` switches to
	 * GAME_SCUESS or GAME_FIALD.
	 */
	public static final int GAME_READY = 0;
	public static final int GAME_RUN = 1;
	public static final int GAME_PAUSE = 2;
	public static final int GAME_FIALD = 3;
	public static final int GAME_SCUESS = 4;

	public static final int GAME_GAP = 5;

	/**
	 * Holds a, b and c, which `DrawGame` evaluates as y = a·x² + b·x + c at `CurPoint`. `init`
	 * builds them from the centre of SceneRect[3] and the constants 112 and 20.
	 */
	private float[] Curve;// 投球弧线的二次曲线三个系数
	/**
	 * Starts at the centre x of SceneRect[3] and grows by 8 on each paint until it reaches the
	 * launcher centre, SceneRect[0].
	 */
	private int CurPoint;// 投球当前X坐标
	/**
	 * Angle in degrees set by `MarkAngle`. It rotates the launcher sprite and frame 13, and
	 * `pointerReleased` converts it into a firing direction.
	 */
	private float ShootAngle = 0;// 角度
	public Playerr shoot;
	/**
	 * Indices as used below: 0 is the launcher centre, 1 is the area given to `dropMap`, 2 is the
	 * pause button, 3 is where the bear and the next ball sit, and 4 to 6 anchor the HUD text.
	 */
	private CollisionArea[] SceneRect;// for scene;

	/**
	 * Set to the final score when a successful level's high score is stored.
	 */
	int showScore;

	public int state = GAME_READY;
	public Playerr Scene;
	private Playerr Bear;
	/**
	 * Set to false by `shoot`. In this class only `loadLevel` sets it back to true. `checkSuccess`
	 * finishes a level only while it is true.
	 */
	private boolean isReady = true;// 是否可以发射
	public byte BallColor = 0;// 发射颜色
	private byte NextBallColor = 0;// 下一个发射颜色
	/**
	 * Index of the panel button under the finger, or -1 for none. `paint` uses it to pick the
	 * pressed frame.
	 */
	private int pushButId = -1;// 按钮id
	/**
	 * Ticks spent in GAME_GAP before the result panel appears. It is reset to 90 by `loadLevel`.
	 */
	private int SuccessOutTime = 90;
	private boolean isShowShoot = true;
	/**
	 * True while the next ball travels along the arc. A new shot is refused while it is set.
	 */
	private boolean throwing = false;// 是否正在投球

	public int occur = 0;
	/**
	 * Shots fired in this level. It is compared against par to give stars and against the stored
	 * best.
	 */
	private int CurrShoot = 0;
	private int Level = 0;// 当前关卡
	public boolean isSuccess = false;

	/**
	 * Chooses what `BallTran` does when the arc ends. It is true after a real shot, which advances
	 * the queue, and false after a tap on the bottom strip, which swaps the current and next
	 * colors.
	 */
	private boolean Shoot_Tran = false;// 是否切换
	private int RecordShoot = 0;
	/**
	 * `RecordShoot` counts up to this threshold, which alternates between 6 and 7. The grid
	 * therefore advances after 6 moves, then 7, then 6, and so on.
	 */
	private int TotleShoot = 6;// 统计移动

	private BallMapManager ballMap;
	private BallPlayerManager playMag;

	private DropBallManager dropMap;

	private Ball2 shootBall;

	/**
	 * Par shot count for each of the 100 mode-0 levels, indexed by `Level`. For level 0 (par 2), 4
	 * or fewer shots give 3 stars, 5 to 7 give 2, and 8 to 10 give 1.
	 */
	private int[] startShoot_NorMal = { 2, 5, 9, 10, 18, 8, 14, 24, 37, 37, 23, 18, 11, 8, 6, 15,
			5, 10, 13, 12, 8, 11, 15, 14, 9, 17, 9, 19, 24, 11, 6, 10, 8, 11, 7, 13, 9, 14, 14, 11,
			14, 6, 18, 6, 9, 7, 9, 9, 11, 6, 20, 9, 21, 18, 11, 10, 6, 10, 2, 6, 7, 9, 14, 8, 9, 9,
			13, 4, 16, 16, 12, 6, 16, 10, 25, 10, 3, 10, 6, 22, 10, 15, 11, 8, 12, 16, 14, 14, 21,
			22, 18, 8, 10, 14, 11, 7, 13, 5, 9, 9 };

	public NumberUp numUp;

	public ComboNum comboUp;

	public BobbleMapManager() {
		instance = this;
		fpslog = new FPSLogger();
		numUp = new NumberUp();
		comboUp = new ComboNum();
	}

	/**
	 * Loads the ball, scene and bear sprites and reads the scene's collision areas from frame 0.
	 * It then builds the arc curve and the map, player and drop managers, which share the `shoot`
	 * sprite and the drop area.
	 */
	public void init() {
		shoot = new Playerr(Sys.spriteRoot + "Boll", true, true);
		Scene = new Playerr(Sys.spriteRoot + "Scene", true, true);
		Scene.setAction(0, -1);
		Scene.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		SceneRect = Scene.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		CurPoint = (int) SceneRect[3].centerX();
		Curve = FairyMath.parseCurve((int) SceneRect[3].centerX(),
				(int) SceneRect[3].centerY(), 112, 20);
		Bear = new Playerr(Sys.spriteRoot + "Bear");
		ballMap = new BallMapManager(shoot, BobbleConst.BlockWidth, BobbleConst.BlockHeight);
		playMag = new BallPlayerManager();
		dropMap = new DropBallManager();
		dropMap.setCollisionArea(SceneRect[1]);
		// When the flag is set, linear filtering is applied to all three sprites.
		if (BobbleGame.Beyond800) {
			shoot.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			Scene.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			Bear.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	/**
	 * Resets every counter and manager for level `lv`, loads its layout, and fills both color
	 * slots. It enters GAME_READY first, so the cover intro plays before play starts.
	 */
	public void loadLevel(int lv) {
		setState(GAME_READY);
		// The mode and level are saved as the continue point before loading, so a restart or retry
		// also updates the saved slot.
		BobbleCover.instance.ContinueMode = BobbleCover.instance.mode;
		BobbleCover.instance.ContinueLv = lv;
		BobbleCover.instance.SaveGame();
		Level = lv;
		TotleShoot = 6;
		CurrShoot = 0;
		SuccessOutTime = 90;
		RecordShoot = 0;
		setShootState(true);
		Bear.isEnd = true;
		isShowShoot = true;
		playMag.Clear();
		dropMap.Clear();
		numUp.Clear();
		comboUp.Clear();
		shootBall = null;

		ballMap.loadMission(lv);
		occur = 0;
		// Two draws fill the queue: the first becomes the current color and the second becomes the
		// next color, both chosen with -1 instead of an existing color.
		NextBallColor = ballMap.checkRemainBall((byte) -1, Level);
		BallColor = NextBallColor;
		NextBallColor = ballMap.checkRemainBall((byte) -1, Level);
	}

	private FPSLogger fpslog;

	public void paint(Graphics g, float offx, float offy) {

		// Every state draws the playfield first. GAME_READY and GAME_GAP add the cover animation.
		// The other three states dim the screen with translucent black and draw a button panel
		// whose pressed frames follow `pushButId`.
		switch (state) {
		case GAME_READY:
			DrawGame(g, offx, offy);
			BobbleGame.instance.cover.cover.paint(g);
			break;
		case GAME_RUN:
			DrawGame(g, offx, offy);
			break;
		// Pause panel buttons, in the order `pointerReleased` handles them: resume, restart, level
		// select, music, sound and more games. The music and sound icons show their on/off flag
		// instead of a pressed state.
		case GAME_PAUSE:
			DrawGame(g, offx, offy);
			g.setColor2D(0x66000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			BobbleGame.instance.cover.ui_01.getFrame(10).paintFrame(g);
			if (pushButId == 0)
				BobbleGame.instance.cover.ui_01.getFrame(24).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[0].centerX(),
						BobbleGame.instance.cover.ui01Rect10[0].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(23).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[0].centerX(),
						BobbleGame.instance.cover.ui01Rect10[0].centerY());
			if (pushButId == 1)
				BobbleGame.instance.cover.ui_01.getFrame(18).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[1].centerX(),
						BobbleGame.instance.cover.ui01Rect10[1].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(17).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[1].centerX(),
						BobbleGame.instance.cover.ui01Rect10[1].centerY());
			if (pushButId == 2)
				BobbleGame.instance.cover.ui_01.getFrame(16).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[2].centerX(),
						BobbleGame.instance.cover.ui01Rect10[2].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(15).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[2].centerX(),
						BobbleGame.instance.cover.ui01Rect10[2].centerY());
			if (DMusic.MusicFlag)
				BobbleGame.instance.cover.cover.getFrame(7).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[3].centerX(),
						BobbleGame.instance.cover.ui01Rect10[3].centerY());
			else
				BobbleGame.instance.cover.cover.getFrame(8).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[3].centerX(),
						BobbleGame.instance.cover.ui01Rect10[3].centerY());
			if (DSound.SoundFlag)
				BobbleGame.instance.cover.cover.getFrame(9).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[4].centerX(),
						BobbleGame.instance.cover.ui01Rect10[4].centerY());
			else
				BobbleGame.instance.cover.cover.getFrame(10).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[4].centerX(),
						BobbleGame.instance.cover.ui01Rect10[4].centerY());
			if (pushButId == 5)
				BobbleGame.instance.cover.cover.getFrame(12).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[5].centerX(),
						BobbleGame.instance.cover.ui01Rect10[5].centerY());
			else
				BobbleGame.instance.cover.cover.getFrame(11).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect10[5].centerX(),
						BobbleGame.instance.cover.ui01Rect10[5].centerY());
			break;
		// Failed panel: retry and level-select buttons, plus the 1-based level number.
		case GAME_FIALD:
			DrawGame(g, offx, offy);
			g.setColor2D(0x66000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			BobbleGame.instance.cover.ui_01.getFrame(12).paintFrame(g);
			if (pushButId == 0)
				BobbleGame.instance.cover.ui_01.getFrame(20).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect12[0].centerX(),
						BobbleGame.instance.cover.ui01Rect12[0].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(19).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect12[0].centerX(),
						BobbleGame.instance.cover.ui01Rect12[0].centerY());
			if (pushButId == 1)
				BobbleGame.instance.cover.ui_01.getFrame(14).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect12[1].centerX(),
						BobbleGame.instance.cover.ui01Rect12[1].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(13).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect12[1].centerX(),
						BobbleGame.instance.cover.ui01Rect12[1].centerY());
			BobbleCover.instance.aniFont1.drawString(g, "" + (Level + 1),
					BobbleGame.instance.cover.ui01Rect12[2].x, BobbleGame.instance.cover.ui01Rect12[2].y,
					20);
			break;
		// Success panel: next, level-select and restart buttons, the shot count, the best count,
		// the score and the level. Three star slots (rects 5 to 7) are drawn filled up to the
		// stored star count; with 2 stars, slots 0 and 1 are filled and slot 2 is empty.
		case GAME_SCUESS:
			DrawGame(g, offx, offy);
			g.setColor2D(0x66000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			BobbleGame.instance.cover.ui_01.getFrame(11).paintFrame(g);
			if (pushButId == 0)
				BobbleGame.instance.cover.ui_01.getFrame(22).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect11[0].centerX(),
						BobbleGame.instance.cover.ui01Rect11[0].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(21).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect11[0].centerX(),
						BobbleGame.instance.cover.ui01Rect11[0].centerY());
			if (pushButId == 1)
				BobbleGame.instance.cover.ui_01.getFrame(16).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect11[1].centerX(),
						BobbleGame.instance.cover.ui01Rect11[1].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(15).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect11[1].centerX(),
						BobbleGame.instance.cover.ui01Rect11[1].centerY());
			if (pushButId == 2)
				BobbleGame.instance.cover.ui_01.getFrame(18).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect11[2].centerX(),
						BobbleGame.instance.cover.ui01Rect11[2].centerY());
			else
				BobbleGame.instance.cover.ui_01.getFrame(17).paintFrame(g,
						BobbleGame.instance.cover.ui01Rect11[2].centerX(),
						BobbleGame.instance.cover.ui01Rect11[2].centerY());
			g.setColor2D(0xFFDBEEE6);
			g.setFont(Global.fontFree.setTrueTypeSize(30));
			g.drawString("Your Shoot: " + CurrShoot, BobbleGame.instance.cover.ui01Rect11[3].x,
					BobbleGame.instance.cover.ui01Rect11[3].y, 20);
			g.drawString(
					"Best Shoot: "
							+ BobbleCover.instance.bestShoot[BobbleCover.instance.mode][Level],
					BobbleGame.instance.cover.ui01Rect11[4].x, BobbleGame.instance.cover.ui01Rect11[4].y,
					20);
			g.drawString("Score: " + numUp.getScore(), BobbleGame.instance.cover.ui01Rect11[10].x,
					BobbleGame.instance.cover.ui01Rect11[10].y, 20);
			BobbleCover.instance.aniFont2.drawString(g, "" + (Level + 1),
					BobbleGame.instance.cover.ui01Rect11[8].x, BobbleGame.instance.cover.ui01Rect11[8].y,
					20);
			for (int i = 0; i < 3; i++) {
				if (i < BobbleCover.instance.star[BobbleCover.instance.mode][Level])
					BobbleCover.instance.ui_01.getFrame(33).paintFrame(g,
							BobbleGame.instance.cover.ui01Rect11[i + 5].centerX(),
							BobbleGame.instance.cover.ui01Rect11[i + 5].centerY());
				else
					BobbleCover.instance.ui_01.getFrame(34).paintFrame(g,
							BobbleGame.instance.cover.ui01Rect11[i + 5].centerX(),
							BobbleGame.instance.cover.ui01Rect11[i + 5].centerY());
			}
			break;
		case GAME_GAP:
			DrawGame(g, offx, offy);
			BobbleGame.instance.cover.cover.paint(g);
			break;
		}
	}

	/**
	 * Draws back to front: background, grid, dropping balls, player-side balls, score and combo
	 * popups, bear, rotated launcher, queued balls, flying shot, foreground frames, HUD text and
	 * the pause button. It also advances the arc animation, so the throw speed follows the paint
	 * rate.
	 */
	private void DrawGame(Graphics g, float offx, float offy) {
		if (BobbleCover.instance.mode == 0)
			Scene.getFrame(0).paintFrame(g);
		else
			Scene.getFrame(9).paintFrame(g);
		ballMap.Paint(g);

		dropMap.Paint(g);

		playMag.Paint(g);

		numUp.paint(g);
		comboUp.paint(g);

		// Once the bear's action has ended it is held on frame 14; otherwise its animation is
		// played.
		if (Bear.isEnd) {
			Bear.getFrame(14).paintFrame(g, SceneRect[3].centerX(), SceneRect[3].centerY());
		} else {
			Bear.paint(g, SceneRect[3].centerX(), SceneRect[3].centerY());
		}

		Scene.playAction();
		Scene.setRotate(ShootAngle);
		Scene.paint(g, SceneRect[0].centerX(), SceneRect[0].centerY());

		int y = 0;
		if (isShowShoot) {
			// Each paint moves the ball 8 px along the parabola. At the launcher centre the throw
			// ends and `BallTran` updates the colors in the same frame. A 64 px gap takes 8 steps.
			if (throwing) {
				if (CurPoint < SceneRect[0].centerX())
					CurPoint += 8;
				else {
					throwing = false;
					BallTran();
				}
				y = (int) (CurPoint * CurPoint * Curve[0] + Curve[1] * CurPoint + Curve[2]);
				shoot.getFrame(NextBallColor).paintFrame(g, CurPoint, y);

			} else {
				shoot.getFrame(NextBallColor).paintFrame(g, SceneRect[3].centerX(),
						SceneRect[3].centerY());
				shoot.getFrame(BallColor).paintFrame(g, SceneRect[0].centerX(),
						SceneRect[0].centerY());
			}
		}

		// The flying shot is hidden behind the end and pause panels.
		if (shootBall != null && (state == GAME_RUN || state == GAME_READY)) {
			shootBall.Paint(g);
		}

		Scene.getFrame(13).paintFrame(g, SceneRect[0].centerX(), SceneRect[0].centerY(), ShootAngle,
				true, 1, 1);
		Scene.getFrame(11).paintFrame(g);
		Scene.getFrame(12).paintFrame(g);

		if (BobbleCover.instance.mode == 0)
			Scene.getFrame(1).paintFrame(g);
		else
			Scene.getFrame(10).paintFrame(g);

		g.setColor2D(0xFFFFFFFF);
		g.setFont(Global.fontFree.setTrueTypeSize(25));
		g.drawString("level:" + (Level + 1), SceneRect[4].x,
				SceneRect[4].y, 32);
		g.drawString("shoot:" + CurrShoot, SceneRect[5].x,
				SceneRect[5].y, 32);
		g.drawString("Score:" + numUp.getScore(), SceneRect[6].x,
				SceneRect[6].y, 32);

		// The pause button is not drawn while the pause panel is open.
		if (state != GAME_PAUSE)
			BobbleGame.instance.cover.ui_01.getFrame(7).paintFrame(g, SceneRect[2].centerX(),
					SceneRect[2].centerY(), 0, true, 1, 1);
	}

	/**
	 * GAME_READY waits for the cover animation to end. GAME_RUN checks for a win before moving the
	 * shot and updating the managers. GAME_PAUSE and GAME_FIALD have no case, so the world is
	 * frozen there. GAME_GAP keeps the bear, drops and popups running but not the grid.
	 */
	public void logic() {
		switch (state) {
		case GAME_READY:
			if (BobbleGame.instance.cover.cover.isEnd)
				setState(GAME_RUN);
			else
				BobbleGame.instance.cover.cover.playAction();
			break;
		case GAME_RUN:
			// Runs every tick, but `GameFinish` switches the state to GAME_GAP, so a level
			// finishes once.
			checkSuccess();
			if (shootBall != null)
				shootBall.MoveInSpeed();

			ballMap.Logic();

			dropMap.Logic();

			playMag.Logic();
			numUp.logic();
			comboUp.logic();

			if (Bear.isEnd == false)
				Bear.playAction();
			break;
		case GAME_SCUESS:
			break;
		case GAME_GAP:
			if (Bear.isEnd == false)
				Bear.playAction();

			dropMap.Logic();

			playMag.Logic();
			numUp.logic();
			comboUp.logic();

			// The countdown takes 90 decrementing ticks. The 91st tick chooses the result panel
			// from `isSuccess`.
			if (SuccessOutTime > 0)
				SuccessOutTime--;
			else if (isSuccess) {
				// the score is whole once the last balls have popped; the best one is kept
				BobbleCover.instance.hiScore[BobbleCover.instance.mode][Level] = Math.max(
						BobbleCover.instance.hiScore[BobbleCover.instance.mode][Level], showScore = numUp.getScore());
				BobbleCover.instance.SaveGame();
				setState(GAME_SCUESS);
			} else
				setState(GAME_FIALD);
			break;
		}
	}

	/**
	 * On success, the next two levels are unlocked (capped below 100), the launcher balls are
	 * hidden, and the bear plays action 2. Stars and best shots are rewritten only on a first
	 * clear or an improvement. Failure only plays bear action 1. Both paths save and enter
	 * GAME_GAP.
	 */
	public void GameFinish(boolean isSucce) {
		isSuccess = isSucce;
		if (isSuccess) {
			if (Level + 1 < 100)
				BobbleCover.instance.setOpenMission(BobbleCover.instance.mode, Level + 1, true);
			if (Level + 2 < 100)
				BobbleCover.instance.setOpenMission(BobbleCover.instance.mode, Level + 2, true);
			isShowShoot = false;
			TakeBearAction(2, -1);
			// A stored best of 0 means the level was never cleared. A repeat clear with the same
			// or more shots leaves the best and the stars unchanged.
			if (BobbleCover.instance.bestShoot[BobbleCover.instance.mode][Level] == 0) {
				BobbleCover.instance.bestShoot[BobbleCover.instance.mode][Level] = CurrShoot;
				if (BobbleCover.instance.mode == 0) {
					// Mode 0 scores against par. With par 10: 12 shots give 3 stars, 15 give 2,
					// and 18 give 1. With 19 or more the star value is left as it was.
					if (CurrShoot <= startShoot_NorMal[Level] + 2)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 3;
					else if (CurrShoot <= startShoot_NorMal[Level] + 5)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 2;
					else if (CurrShoot <= startShoot_NorMal[Level] + 8)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 1;
				} else {
					// Other modes use fixed limits; for example, 140 shots give 2 stars.
					if (CurrShoot <= 130)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 3;
					else if (CurrShoot <= 150)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 2;
					else if (CurrShoot <= 170)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 1;
				}
			} else if (BobbleCover.instance.bestShoot[BobbleCover.instance.mode][Level] > CurrShoot) {
				BobbleCover.instance.bestShoot[BobbleCover.instance.mode][Level] = CurrShoot;
				if (BobbleCover.instance.mode == 0) {
					if (CurrShoot <= startShoot_NorMal[Level] + 2)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 3;
					else if (CurrShoot <= startShoot_NorMal[Level] + 5)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 2;
					else if (CurrShoot <= startShoot_NorMal[Level] + 8)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 1;
				} else {
					if (CurrShoot <= 130)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 3;
					else if (CurrShoot <= 150)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 2;
					else if (CurrShoot <= 170)
						BobbleCover.instance.star[BobbleCover.instance.mode][Level] = 1;
				}
			}
		} else {
			isShowShoot = false;
			TakeBearAction(1, -1);
		}
		BobbleCover.instance.SaveGame();
		setState(GAME_GAP);
	}

	/**
	 * The grid is empty only if every `MapPoint` cell is null. The first non-null cell sets `flag`
	 * to false, and `jj` breaks the outer loop. A grid with no rows also counts as empty. A win
	 * needs `isReady`, so a level cannot end while a shot is still moving.
	 */
	private boolean checkSuccess() {
		boolean flag = true;
		int jj = 0;
		for (int j = 0, jlength = ballMap.MapPoint.length; j < jlength; j++) {
			for (int i = 0, ilength = ballMap.MapPoint[j].length; i < ilength; i++) {
				if (ballMap.MapPoint[j][i] != null) {
					flag = false;
					jj = jlength;
					break;
				} else
					flag = true;
			}
			if (jj != 0)// 中断操作
			{
				break;
			}
		}
		if (flag) {
			if (isReady) {
				GameFinish(true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Passing atan2 (dx, dy) measures the angle from the downward y-axis. A touch straight above
	 * the launcher (dx 0, dy negative) gives 180 − 180 = 0. A touch directly to its right gives 90
	 * − 180 = −90.
	 */
	private void MarkAngle(float x, float y) {
		float hvalue = y - SceneRect[0].centerY();
		float wvalue = x - SceneRect[0].centerX();
		ShootAngle = (float) (Math.atan2(wvalue, hvalue) * 180 / Math.PI) - 180;
	}

	public void pointerDragged(float x, float y, int pointer) {
		switch (state) {
		case GAME_RUN:
			// Touches at y 540 and below belong to the swap strip, so they do not aim.
			if (!(y >= 540)) {
				MarkAngle(x, y);
			}
			break;
		}
	}

	/**
	 * Starts the arc animation from the bear spot and plays bear action 0 once. It is used both
	 * after a shot and for a swap.
	 */
	private void ThrowBall() {
		throwing = true;
		CurPoint = (int) SceneRect[3].centerX();
		TakeBearAction(0, 1);
	}

	/**
	 * Counts one move. When the alternating 6/7 threshold is reached, it resets the count and
	 * advances the grid by one step.
	 */
	public void HanlderMove() {
		RecordShoot++;
		if (RecordShoot >= TotleShoot) {
			RecordShoot = 0;
			TotleShoot = TotleShoot == 6 ? 7 : 6;
			ballMap.NextMove();
		}
	}

	/**
	 * Blocks further shots, counts the shot, and builds the ball type for the color: 19 is a bomb,
	 * 20 is fire, and anything else is a normal ball. The ball is placed at the launcher with
	 * speed 20 along `shootAngle`, and `ThrowBall` brings the next ball up.
	 */
	private void shoot(float shootAngle) {
		instance.setShootState(false);
		CurrShoot++;
		if (BallColor == 19) {
			shootBall = new PropsBombBall(shoot, (byte) 19, 0, 0, dropMap, playMag);
			DSound.PlaySound(1, true);
		} else if (BallColor == 20) {
			shootBall = new PropsFireBall(shoot, (byte) 20, 0, 0, dropMap, playMag);
			DSound.PlaySound(2, true);
		} else {
			shootBall = new Ball2(shoot, BallColor, 0, 0, dropMap, playMag);
			DSound.PlaySound(0, true);
		}
		shootBall.setPos((int) SceneRect[0].centerX(), (int) SceneRect[0].centerY());
		// With `shootAngle` 270 (straight up, from `MarkAngle` 0), cos is 0 and sin is −1, giving
		// speed (0, −20), which moves toward smaller y.
		float xTemp = 20 * MathUtils.cos(shootAngle * MathUtils.degreesToRadians);
		float yTemp = 20 * MathUtils.sin(shootAngle * MathUtils.degreesToRadians);

		shootBall.setSpeed(xTemp, yTemp);
		ThrowBall();
	}

	/**
	 * Runs when the arc ends: it advances the queue after a shot, or swaps the two colors after a
	 * bottom-strip tap.
	 */
	public void BallTran() {
		if (Shoot_Tran) {
			BallColor = NextBallColor;
			NextBallColor = ballMap.checkRemainBall((byte) -1, Level);// 设置下一次发射颜色
		} else
			TranBall();
	}

	/**
	 * Re-picks both queued colors through `ballMap`, passing each one's current value.
	 */
	public void checckTran() {
		BallColor = ballMap.checkRemainBall(BallColor, Level);// 设置发射颜色
		NextBallColor = ballMap.checkRemainBall(NextBallColor, Level);// 设置下一次发射颜色
	}

	private void TranBall() {
		byte temp = BallColor;
		BallColor = NextBallColor;
		NextBallColor = temp;
	}

	public void TakeBearAction(int Id, int time) {
		Bear.setAction(Id, time);
	}

	public void HUDPointerDragged(float x, float y, int pointer) {

	}

	public void HUDPointerPressed(float x, float y, int pointer) {

	}

	public void HUDPointerReleased(float x, float y, int pointer) {

	}

	/**
	 * Records which panel button is under the finger so `paint` can show it pressed. The first
	 * matching rect wins. Play and the other states ignore presses.
	 */
	public void pointerPressed(float x, float y, int pointer) {
		switch (state) {
		case GAME_PAUSE:
			for (int i = 0; i < 6; i++) {
				if (BobbleGame.instance.cover.ui01Rect10[i].contains(x, y)) {
					pushButId = i;
					break;
				}
			}
			break;
		case GAME_FIALD:
			for (int i = 0; i <= 1; i++) {
				if (BobbleGame.instance.cover.ui01Rect12[i].contains(x, y)) {
					pushButId = i;
					break;
				}
			}
			break;
		case GAME_SCUESS:
			for (int i = 0; i <= 2; i++) {
				if (BobbleGame.instance.cover.ui01Rect11[i].contains(x, y)) {
					pushButId = i;
					break;
				}
			}
			break;
		}
	}

	public void setShootState(boolean bool) {
		isReady = bool;
	}

	/**
	 * The highlight is cleared before any action, so the panel redraws unpressed even when the
	 * state changes.
	 */
	public void pointerReleased(float x, float y, int pointer) {

		pushButId = -1;

		switch (state) {
		case GAME_RUN:
			// The pause button is checked first; a bottom-strip release then starts a swap instead
			// of a shot.
			if (SceneRect[2].contains(x, y)) {
				setState(GAME_PAUSE);
				break;
			}
			if (y >= 540) {
				ThrowBall();
				Shoot_Tran = false;
				break;
			}
			Shoot_Tran = true;
			MarkAngle(x, y);
			// Converts the aim into a firing angle: 0 becomes (90 − 0 + 180) % 360 = 270, which is
			// straight up, and −90 becomes 360 % 360 = 0, which is to the right.
			if (isReady && !throwing) {
				float angles = (90 - ShootAngle + 180) % 360;
				shoot(angles);
			}
			break;
		case GAME_PAUSE:
			if (BobbleGame.instance.cover.ui01Rect10[0].contains(x, y)) {
				setState(GAME_RUN);
			} else if (BobbleGame.instance.cover.ui01Rect10[1].contains(x, y)) {
				loadLevel(Level);
			} else if (BobbleGame.instance.cover.ui01Rect10[2].contains(x, y)) {
				BobbleGame.instance.setCurrSys(BobbleGame.instance.cover, -1, true, true, false);
				if (BobbleCover.instance.mode == 1)
					BobbleGame.instance.cover.setState(BobbleCover.STATE_LEVELSELECT2);
				else
					BobbleGame.instance.cover.setState(BobbleCover.STATE_LEVELSELECT);
				// Leaving shows an interstitial ad. From level index 7 upward, a rating prompt is
				// also shown.
				BobbleMain.instance.handler.showInterstitialAd();
				if (Level > 6) {
					BobbleCover.instance.showRateStar();
				}
			} else if (BobbleGame.instance.cover.ui01Rect10[3].contains(x, y)) {
				// Turning music on starts track 0, and turning it off stops all music at once.
				DMusic.MusicFlag = DMusic.MusicFlag ? false : true;
				if (DMusic.MusicFlag) {
					DMusic.PlayMusic(0);
				} else {
					DMusic.StopMusicAll();
				}
			} else if (BobbleGame.instance.cover.ui01Rect10[4].contains(x, y)) {
				DSound.SoundFlag = DSound.SoundFlag ? false : true;
			} else if (BobbleGame.instance.cover.ui01Rect10[5].contains(x, y)) {
				PromotionSystem.showMoreGame(false);
			}
			break;
		case GAME_FIALD:
			if (BobbleGame.instance.cover.ui01Rect12[0].contains(x, y)) {
				loadLevel(Level);
			} else if (BobbleGame.instance.cover.ui01Rect12[1].contains(x, y)) {
				BobbleGame.instance.setCurrSys(BobbleGame.instance.cover, -1, true, true, false);
				if (BobbleCover.instance.mode == 1)
					BobbleGame.instance.cover.setState(BobbleCover.STATE_LEVELSELECT2);
				else
					BobbleGame.instance.cover.setState(BobbleCover.STATE_LEVELSELECT);
				BobbleMain.instance.handler.showInterstitialAd();
			}
			break;
		case GAME_SCUESS:
			if (BobbleGame.instance.cover.ui01Rect11[0].contains(x, y)) {
				// Level indices run from 0 to 99. After the last level a toast is shown and play
				// returns to the main menu instead of loading another level.
				if (Level + 1 < 100)
					loadLevel(Level + 1);
				else {
					BobbleMain.instance.handler
							.showToast("Congratulations! You have finished all the levels!");
					BobbleGame.instance.setCurrSys(BobbleGame.instance.cover, -1, true, true, false);
					BobbleGame.instance.cover.setState(BobbleCover.STATE_MAINMENU);
					BobbleMain.instance.handler.showInterstitialAd();
				}
			} else if (BobbleGame.instance.cover.ui01Rect11[1].contains(x, y)) {
				BobbleGame.instance.setCurrSys(BobbleGame.instance.cover, -1, true, true, false);
				if (BobbleCover.instance.mode == 1)
					BobbleGame.instance.cover.setState(BobbleCover.STATE_LEVELSELECT2);
				else
					BobbleGame.instance.cover.setState(BobbleCover.STATE_LEVELSELECT);
				BobbleMain.instance.handler.showInterstitialAd();
				if (Level > 6) {
					BobbleCover.instance.showRateStar();
				}
			} else if (BobbleGame.instance.cover.ui01Rect11[2].contains(x, y)) {
				loadLevel(Level);
			}
			break;
		}
	}

	public void pause() {

	}

	public void resume() {

	}

	/**
	 * Only GAME_READY has an entry action: it restarts the cover animation for one play, and
	 * `logic` waits for that animation to end.
	 */
	private void setState(int state) {
		this.state = state;
		switch (state) {
		case GAME_READY:
			BobbleGame.instance.cover.cover.setAction(0, 1);
			break;
		}
	}

	public void keyDown(int key) {

	}

	public void keyTyped(char c) {

	}

	public void keyUp(int k) {
		// 4: 返回键
		if (k == Keys.BACK) {
			if (state == GAME_RUN)
				setState(GAME_PAUSE);
			else if (state == GAME_PAUSE)
				setState(GAME_RUN);
		}
	}

	public void clear() {

	}
}
