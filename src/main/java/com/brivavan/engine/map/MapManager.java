/*
 * Runs the map screen as a game system. Each logic tick advances the map and moves roles; in the
 * normal state it also checks map events and lets the walking hero act. Painting draws the map,
 * the name of one nearby role and an optional rain, snow or fog overlay. initHero builds the hero
 * party, and setMainHeroId shows one hero and chains the others behind it as followers, copying
 * that choice into Global.walkHero and Global.focusNpc. Weather keeps per-particle arrays that
 * setEffect frees and rebuilds, and save and load handle the main hero id, hero visibility and
 * then the map, in that order.
 */
package com.brivavan.engine.map;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.RoleType;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class MapManager extends BaseSystem {

	/**
	 * Values of state: NORMAL runs events and hero input, and DEAD shows the retry text until Fire
	 * is pressed.
	 */
	public static final int NORMAL = 0;

	public static final int DEAD = 1;

	/**
	 * Values of weatherType, kept apart from state even though DEAD and RAIN share the value 1; a
	 * weatherType of 0 draws no overlay.
	 */
	public static final int RAIN = 1;

	public static final int SNOW = 2;

	public static final int FOG = 3;

	private static final String heroScript = "hero";

	/**
	 * Read by both logic and paint to choose which case runs.
	 */
	public int state;

	/**
	 * Sets the length of the heroes array built by initHero.
	 */
	public int heroSum = 1;

	/**
	 * Stays null until initHero runs, so getMainHero and addHeroes check for null.
	 */
	public Role heroes[];

	public PMap map;

	public int blurIndex; // 动态模糊累计帧数

	public int blur = -1; // 动态模糊效果帧数

	public int[] amount = new int[] { 100, 103, 106, 109, 112, 114, 116 };

	public SimpleGame game;

	// effect =====================================
	public int weatherType, wLevel, wWind;

	public Entity entity;

	private int fogSpeed;

	/**
	 * For each fog blob, true draws imgFog1 and false draws imgFog2.
	 */
	private boolean[] fogType;

	private int[] fogx, fogy;

	private Image imgFog, imgFog1, imgFog2;

	/**
	 * For each snowflake, true makes it drift left by speed pixels per frame; otherwise it drifts
	 * right.
	 */
	boolean[] left;

	/**
	 * Per-flake position, horizontal and vertical speed, and rectangle size (1 or 0).
	 */
	int[] snowx, snowy, speed, speedy, size;

	/**
	 * direct and randomWind describe the current snow gust; cycle counts frames between speed
	 * reshuffles.
	 */
	private int direct, randomWind, cycle;

	/**
	 * Raindrop splash position and a countdown radius that goes from 3 down to 0.
	 */
	int[] dotx, doty, dotr;

	/**
	 * sum is the particle count of whichever effect is active; min, slope and ranLen shape the
	 * rain streaks.
	 */
	int sum, min, slope, ranLen;

	/**
	 * Index into heroes; it is kept across resetSettings and restored by load.
	 */
	private int mainHeroId;

	public MapManager(SimpleGame game) {
		this.game = game;
		entity = new Entity(this);
		initMap();
		state = NORMAL;
	}

	protected void initMap() {
		map = new PMap(this);
	}

	/**
	 * Rebuilds every hero as a hidden, A*-moving HERO role. walkHero points at hero 0 until
	 * setMainHeroId picks the real main hero.
	 */
	protected void initHero() {
		heroes = new Role[heroSum];
		for (int i = 0; i < heroSum; i++) {
			heroes[i] = new Role(i, null, entity, map);
			heroes[i].setMoveStyle(AIList.ASTAR);
			heroes[i].setVisible(false);
			heroes[i].type = RoleType.HERO;
		}
		Global.walkHero = heroes[0];
	}

	public Role getMainHero() {
		return heroes == null ? null : heroes[mainHeroId];
	}

	public void setMainHeroId(int id) {
		Gdx.app.debug("cat-engine", "==================setMainHero " + id);
		mainHeroId = id;
		Role last = heroes[id];
		last.setVisible(true);
		last.setMoveStyle(AIList.ASTAR);
		last.setTarget(null);
		// For example, with three heroes and id 1, hero 0 follows hero 1 and hero 2 follows hero
		// 0.
		for (int i = 0; i < heroes.length; i++) {
			if (id != i) {
				Gdx.app.debug("cat-engine", heroes[i].id + " follow " + last.id);
				// each other hero follows the previous one in the chain
				heroes[i].setTarget(last);
				heroes[i].setMoveStyle(AIList.FOLLOW);
				last = heroes[i];
			}
		}
		Global.focusNpc = id;
		Global.walkHero = heroes[id];
	}

	/**
	 * Replaces one party slot; the globals are updated only if that slot holds the main hero.
	 */
	public void setHero(Role role, int id) {
		heroes[id] = role;
		if (id == mainHeroId) {
			Global.focusNpc = id;
			Global.walkHero = role;
		}
	}

	@Override
	public void logic() {
		map.logic();
		switch (state) {
		case NORMAL:
			caseNormal();
			break;
		case DEAD:
			caseDead();
			break;
		}
	}

	/**
	 * Keeps roles moving behind the retry message. Fire returns to NORMAL and posts a notice.
	 */
	private void caseDead() {
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0) {
			map.setFocusByRole();
		}
		roleMove();

		if (Global.Fire()) {
			state = NORMAL;
			Global.notify.addElement(new InfoNotify("需要回主界面！", true));
		}
	}

	/**
	 * The camera re-centres on a role only when no scripted focus pan is in progress.
	 */
	protected void caseNormal() {
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0) {
			map.setFocusByRole();
		}
		roleMove();
		// While a script is running, events and hero input are skipped.
		if (!Global.noneActiveScript) {
			return;
		}
		// Events are tested only while the main hero stands still, and the first event that fires
		// ends the scan.
		for (int i = 0; i < map.evtList.size(); i++) {
			Event evt = map.evtList.elementAt(i);
			if (getMainHero().isStand()) {
				boolean happen = evt.checkEvent(this);
				if (happen) {
					break;
				}
			}
		}

		Role hero = Global.walkHero;
		// The jump check runs only on the tick the hero enters a new tile.
		if (hero.notifyChangedTile) {
			map.checkJump(hero.x, hero.y);
		}
		// The hero acts only when it is unlocked, not mid-step and not walking a path.
		if (!hero.isLocked() && hero.moveX == 0 && hero.moveY == 0 && !hero.inPath()) {
			hero.logic();
		}
	}

	/**
	 * When pauseNpcAction is set, only the main hero moves.
	 */
	public void roleMove() {
		if (map.pauseNpcAction) {
			getMainHero().move(map);
		} else {
			for (Role r = map.roleList.start; r != null; r = r.next) {
				r.move(map);
			}
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		switch (state) {
		case NORMAL:
			drawNormal(g, offx, offy);
			break;
		case DEAD:
			drawNormal(g, offx, offy);
			g.setFont(Sys.fontLarge);
			Painter.drawString(g, "英雄请重新来过！", Global.scrWidth / 2, Global.scrHeight / 2, 65, 0xFF000000, 0xFFFF0000);
			g.setFont(Sys.font);
			Painter.drawString(g, "按5键退出", Global.scrWidth / 2, Global.scrHeight - 10, 65, 0xFF000000, 0xFFFF0000);
			break;
		}
	}

	@Override
	public void paintHUD(Graphics g) {
		
	}

	protected void drawNormal(Graphics g, float offx, float offy) {
		map.paint(g, offx, offy, true);
		// Shows the name of just the first visible non-main role near the main hero.
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r.id == getMainHero().id || !r.isVisible()) {
				continue;
			}
			if (getMainHero().closeTo(r)) {
				r.drawName(g);
				break;
			}
		}
		if (weatherType > 0) {
			drawWeatherEffect(g);
		}
		if (Sys.DEBUG_DRAW_ON) {
			for (int i = 0; i < map.evtList.size(); i++) {
				Event evt = map.evtList.elementAt(i);
				evt.paint(g, map.viewX, map.viewY);
			}
		}
		Painter.drawString(g, map.mapPlace, 0.0F, 0.0F, 20, 0x00000000, 0x00ffffff);

	}

	/**
	 * The old effect is released before weatherType is overwritten, because releaseEffect switches
	 * on the stored weatherType field.
	 */
	public void setEffect(int type, int level, int wind) {
		releaseEffect(weatherType);
		weatherType = type;
		wLevel = level;
		wWind = wind;
		switch (weatherType) {
		case RAIN:
			initRain();
			break;
		case SNOW:
			initSnow();
			break;
		case FOG:
			initFog();
			break;
		}
	}

	private void releaseEffect(int effectState) {
		switch (weatherType) {
		case RAIN:
			releaseRain();
			break;
		case SNOW:
			releaseSnow();
			break;
		case FOG:
			releaseFog();
			break;
		}
	}

	private void releaseRain() {
		dotx = doty = dotr = null;
	}

	/**
	 * For example, level 3 and wind 2 give 30 drops, a random length of getRandom() % 20 plus 10,
	 * and slope 2.
	 */
	private void initRain() {
		sum = wLevel * 10;
		min = 10;
		ranLen = 30 - Math.abs(wWind) * 5;
		slope = wWind; // 倾斜率
		dotx = new int[sum];
		doty = new int[sum];
		dotr = new int[sum];
		for (int i = 0; i < sum; i++) {
			dotr[i] = Tool.getRandom() % 3;
		}
	}

	private void releaseSnow() {
		snowx = snowy = speed = speedy = size = null;
	}

	private void initSnow() {
		// Each weather level adds 64 flakes.
		sum = wLevel * 64;
		snowx = new int[sum];
		snowy = new int[sum];
		left = new boolean[sum];
		speed = new int[sum];
		speedy = new int[sum];
		size = new int[sum];
		for (int i = 0; i < snowx.length; i++) {
			snowx[i] = Tool.getRandom() % Global.scrWidth;
			snowy[i] = Tool.getRandom() % Global.scrHeight;
			left[i] = (Tool.random.nextInt() % 2 == 0) ? true : false;
			speed[i] = Tool.getRandom() % 2 + wWind;
			speedy[i] = Tool.getRandom() % 2 + 1;
			size[i] = (Tool.getRandom() % 3) < 1 ? 1 : 0;
		}
	}

	private void releaseFog() {
		fogx = fogy = null;
		fogType = null;
		imgFog = imgFog1 = imgFog2 = null;
	}

	/**
	 * Each level adds two drifting blobs, and the wind value becomes their horizontal speed in
	 * pixels per frame.
	 */
	private void initFog() {
		imgFog = Tool.getImage(Sys.addPngRoot + "fog.png");
		imgFog1 = Tool.getImage(Sys.addPngRoot + "fog01.png");
		imgFog2 = Tool.getImage(Sys.addPngRoot + "fog02.png");
		sum = wLevel * 2;
		fogSpeed = wWind;
		fogx = new int[sum];
		fogy = new int[sum];
		fogType = new boolean[sum];
		for (int i = 0; i < sum; i++) {
			fogx[i] = Tool.getRandom(Global.scrWidth);
			fogy[i] = Tool.getRandom(Global.scrHeight);
			fogType[i] = Tool.getRandomBoolean();
		}
	}

	public void drawWeatherEffect(Graphics g) {
		switch (weatherType) {
		case RAIN:
			renderRain(g);
			break;
		case SNOW:
			renderSnow(g);
			break;
		case FOG:
			renderFog(g);
			break;
		}
	}

	private void renderFog(Graphics g) {
		// Tiles the base fog over the whole screen: for example, a 240-pixel-wide screen with
		// 100-pixel tiles draws 240/100+1 = 3 columns, covering 300 pixels.
		for (int i = 0; i < Global.scrWidth / imgFog.getWidth() + 1; i++) {
			for (int j = 0; j < Global.scrHeight / imgFog.getHeight() + 1; j++) {
				g.drawImage(imgFog, imgFog.getWidth() * i, imgFog.getHeight() * j, 20);
			}
		}
		for (int i = 0; i < sum; i++) {
			g.drawImage(fogType[i] ? imgFog1 : imgFog2, fogx[i], fogy[i], 20);
			// A blob that leaves past the right edge re-enters just off the left edge, and one
			// fully past the left edge re-enters at the right, each time at a new random height.
			fogx[i] += fogSpeed;
			if (fogx[i] > Global.scrWidth) {
				fogx[i] = -(fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth());
				fogy[i] = Tool.getRandom(Global.scrHeight);
			} else if (fogx[i] + (fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth()) < 0) {
				fogx[i] = Global.scrWidth;
				fogy[i] = Tool.getRandom(Global.scrHeight);
			}
		}
	}

	private void renderSnow(Graphics g) {
		// A gust shifts every flake one pixel per frame for 120 frames: direct 0 moves down, 1 up,
		// 2 left and 3 right.
		if (randomWind > 0) {
			randomWind--;
			switch (direct) {
			case 0:
				for (int i = 0; i < snowy.length; i++) {
					snowy[i]++;
				}
				break;
			case 1:
				for (int i = 0; i < snowy.length; i++) {
					snowy[i]--;
				}
				break;
			case 2:
				for (int i = 0; i < snowx.length; i++) {
					snowx[i]--;
				}
				break;
			case 3:
				for (int i = 0; i < snowx.length; i++) {
					snowx[i]++;
				}
				break;
			}
		} else {
			randomWind = Tool.getProb(1, 100) ? 120 : 0;
			if (randomWind > 0) {
				direct = Tool.getRandom() % 4;
			}
		}
		g.setColor2D(0xffffffff);
		for (int i = 0; i < snowx.length; i++) {
			g.drawRect(snowx[i], snowy[i], size[i], size[i]);
		}
		// (cycle + 20) % 19 equals (cycle + 1) % 19, so every 19th frame a strided subset of
		// flakes gets new drift values.
		cycle = (cycle + 20) % 19;
		if (cycle == 0) {
			int start = Tool.getRandom() % 10;
			int step = (Tool.getRandom() % 10) + 1;
			for (int i = start; i < snowx.length; i += step) {
				left[i] = (Tool.getRandom() % 2 == 0) ? true : false;
				speed[i] = Tool.getRandom() % 2 + wWind;
				speedy[i] = Tool.getRandom() % 2 + 1;
			}
		}
		for (int i = 0; i < snowx.length; i++) {
			snowy[i] += speedy[i];
			snowx[i] = left[i] ? snowx[i] - speed[i] : snowx[i] + speed[i];
			// Wraps x into 0..width-1 even when negative: x = -3 on a 240-wide screen becomes (-3
			// + 240) % 240 = 237.
			snowx[i] = (snowx[i] % Global.scrWidth + Global.scrWidth) % Global.scrWidth;
			// A flake that falls off the bottom respawns at the top with fresh random values.
			if (snowy[i] >= Global.scrHeight) {
				snowy[i] = 0;
				snowx[i] = Tool.getRandom() % Global.scrWidth;
				left[i] = (Tool.getRandom() % 2 == 0) ? true : false;
				speed[i] = Tool.getRandom() % 2 + wWind;
				speedy[i] = Tool.getRandom() % 2 + 1;
				size[i] = (Tool.getRandom() % 3) < 1 ? 1 : 0;
			}
		}
	}

	private void renderRain(Graphics g) {
		g.setColor2D(0xffffffff);
		for (int i = 0; i < sum; i++) {
			// 随机数决定起始点X,Y坐标，与雨直线长度
			int x = Tool.getRandom() % Global.scrWidth;
			int y = Tool.getRandom() % Global.scrHeight;
			int len = (Tool.getRandom() % ranLen) + min;
			// The streak leans by slope/10 of its length: with len 20 and slope 2 it runs from
			// (x-4, y) to (x, y+20).
			int slopex = (slope * len) / 10;
			g.drawLine(x - slopex, y, x, y + len);
			// A splash starts at a streak's lower end whenever its countdown reaches 0, then
			// counts down one step per frame.
			if (dotr[i] == 0) {
				dotx[i] = x;
				doty[i] = y + len;
				dotr[i] = 3;
			} else {
				dotr[i]--;
			}
		}
		for (int i = 0; i < sum; i++) {
			if (dotr[i] > 1) {
				g.drawLine(dotx[i] - 3 - dotr[i], doty[i] - 3, dotx[i] - 3 - dotr[i], doty[i] - 3);
				g.drawLine(dotx[i] + 3 + dotr[i], doty[i] - 3, dotx[i] + 3 + dotr[i], doty[i] - 3);
			}
			// The arc shrinks as dotr falls: at 3 it is 10 by 6, and at 0 it is 1 by 0.
			g.drawArc(dotx[i] - dotr[i], doty[i] + (6 - dotr[i]), 10 - (3 - dotr[i]) * 3, 6 - (3 - dotr[i]) * 2, 0, 360);
		}
	}

	public void initDefaultStart() {
		Gdx.app.debug("cat-engine", "MapManager.initDefaultStart()");
		resetSettings();
		// The startup script is bound to the main hero, so heroes must already exist, which
		// resetSettings ensures.
		Script script = ScInterPreter.LoadScript(Sys.scriptRoot + Sys.initScript, heroes[mainHeroId], true);
		ScInterPreter.regScript(script);
	}

	/**
	 * Clears items, missions and script variables, rebuilds the heroes, hides them all, then
	 * reveals only the main hero and zeroes money.
	 */
	public void resetSettings() {
		resetItems();
		resetMission();
		Global.sconst.clear();
		game.parser.loadDefaultVars();
		initHero();
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setVisible(false);
		}
		setMainHeroId(mainHeroId);
		Global.money = 0;
	}

	private void resetMission() {
		for (int i = 0; i < Global.missions.length; i++) {
			Global.missions[i].state = 0;
		}
	}

	private void resetItems() {
		for (int i = 0; i < Global.itemList.length; i++) {
			Global.itemList[i].setValue(0);
		}
	}

	public void loadDefaultMap() {
		ScFuncLib.loadMap(game, Sys.initMap, Sys.initX, Sys.initY);
	}

	@Override
	public void save(DataBase dataBase) {
		// The field order must match load: main hero id, one visibility flag per hero, then the
		// map.
		dataBase.putInt(mainHeroId);
		for (int i = 0; i < heroes.length; i++) {
			dataBase.putBool(heroes[i].isVisible());
		}
		map.save(dataBase);
	}

	@Override
	public void load(DataInputStream din) throws IOException {
		mainHeroId = din.readInt();
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setVisible(din.readBoolean());
		}
		setMainHeroId(mainHeroId);
		map.load(din);
	}

	/**
	 * Every hero is unlinked before any is added, so links left from an earlier list cannot carry
	 * into roleList. Nothing happens while heroes is null.
	 */
	public void addHeroes(RoleList roleList) {
		for (int i = 0; heroes != null && i < heroes.length; i++) {
			heroes[i].pre = null;
			heroes[i].next = null;
		}
		for (int i = 0; heroes != null && i < heroes.length; i++) {
			heroes[i].reload();
			roleList.add(heroes[i]);
		}
	}

	public void setHeroesLoc(int x, int y) {
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setLocation(x, y);
		}
	}

	@Override
	public void clear() {
		// Resets the game rectangle before the map clears its own state.
		game.resetRect();
		map.clear();
	}

	@Override
	public void init() {
		map.reload();
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {
		
	}

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		
	}

	public void clearFollowPath() {
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				heroes[i].clearFollowPath();
			}
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {

	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

}
