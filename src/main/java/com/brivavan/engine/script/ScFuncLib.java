/*
 * Static helpers that script commands call to read and change global game state. Lookups resolve a
 * name in a fixed order: global constants, then the script's own variables, then items. Message
 * commands all go through parseBoxMsg, which substitutes bracketed variable values, strips colour
 * markers into Global.colorArray and Global.colorLoc, and stores the wrapped lines in
 * Global.textMsg before a box, choice, list or story flag is raised. Other helpers forward to the
 * map manager, save system, interpreter or static fields of SimpleGame, such as shake, splash,
 * scene size and camera.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Tool;

public class ScFuncLib {

	/**
	 * Shock type codes stored into SimpleGame.shockType; the four-argument shock also uses the
	 * code as an index into SimpleGame.shockLimit.
	 */
	public static final int shockType_I = 0;
	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;
	public static final int shockType_Ran = 3;

	/**
	 * The name must already exist in Global.sconst, because the lookup result is used without a
	 * null check.
	 */
	public static void setConst(String varName, int val) {
		Const c = getConst(varName);
		c.setValue(val);
	}

	/**
	 * Linear scan that skips empty slots and returns the first item whose name matches exactly, or
	 * null when none does.
	 */
	public static Item getItem(String param) {
		for (int i = 0; i < Global.itemList.length; i++) {
			if (Global.itemList[i] != null) {
				if (Global.itemList[i].name.equals(param)) {
					return Global.itemList[i];
				}
			}
		}
		return null;
	}

	/**
	 * Every slot of Global.missions must be filled, since each entry's name is read without a null
	 * check.
	 */
	public static Mission getMission(String param) {
		for (int i = 0; i < Global.missions.length; i++) {
			if (Global.missions[i].name.equals(param)) {
				return Global.missions[i];
			}
		}
		return null;
	}

	/**
	 * An id past the end gives null; ids must be non-negative because they index the array
	 * directly.
	 */
	public static Mission getMission(int id) {
		return id < Global.missions.length ? Global.missions[id] : null;
	}

	public static Const getConst(String varName) {
		return (Const) Global.sconst.get(varName);
	}

	/**
	 * A global constant takes precedence over a script variable of the same name.
	 */
	protected static Const getVar(Script script, String varName) {
		Const cnst = getConst(varName);
		if (cnst == null) {
			cnst = getLocalVar(script, varName);
		}
		return cnst;
	}

	/**
	 * Local variables are searched before temporaries, so a local shadows a temporary with the
	 * same name; null when neither matches.
	 */
	protected static Const getLocalVar(Script script, String varName) {

		for (int i = 0; i < script.localVar.size(); i++) {
			if (((Const) script.localVar.elementAt(i)).name.equals(varName)) {
				return (Const) script.localVar.elementAt(i);
			}
		}
		for (int i = 0; i < script.tempVar.size(); i++) {
			if (((Const) script.tempVar.elementAt(i)).name.equals(varName)) {
				return (Const) script.tempVar.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Resolution order is global constant, then script local or temporary variable, then item by
	 * name.
	 */
	public static Calcable getCalcable(Script script, String name) {
		Calcable calc = getVar(script, name);
		if (calc == null) {
			calc = getItem(name);
		}
		return calc;
	}

	public static void enterShop(SimpleGame main, int type, int[] ids) {
		Global.notify.addElement(new InfoNotify("进入商店！", true));
	}

	public static void showInfo(String param, boolean blocking) {
		Global.notify.addElement(new InfoNotify(param, blocking));
	}

	/**
	 * Leaves the wrapped lines in Global.textMsg and the colour data in Global.colorArray and
	 * Global.colorLoc; each line is also logged at debug level.
	 */
	public static void parseBoxMsg(Script script, String param, int width) {
		param = parseParamInMsg(script, param);
		Global.textMsg = getMsgColor(param, width);
		for (int i = 0; i < Global.textMsg.length; i++) {
			 Gdx.app.debug("cat-engine", Global.textMsg[i]);
		}
	}

	/**
	 * Replaces each bracketed variable name with its value. For "HP [hp]/[max]!" with hp 5 and max
	 * 9, the text before the first '[' gives "HP ", the ']' at index 6 appends 5, the '[' at index
	 * 8 appends "/", the ']' at index 12 appends 9, and the tail adds "!", giving "HP 5/9!". Every
	 * bracketed name must resolve through getVar. Text without '[' is returned unchanged.
	 */
	public static String parseParamInMsg(Script script, String param) {

		if (param.indexOf('[') != -1) {
			StringBuffer result = new StringBuffer();
			int start = param.indexOf('[');
			int end = 0;
			result.append(param.substring(0, start));
			// Each ']' closes the name that began after start; each later '[' first flushes the
			// literal text between the previous ']' and itself.
			for (int i = start + 1; i < param.length(); i++) {

				if (param.charAt(i) == ']') {
					end = i;
					String content = param.substring(start + 1, end);
					int value = getVar(script, content).getValue();
					result.append(value);
				}
				if (param.charAt(i) == '[') {
					start = i;
					String content = param.substring(end + 1, start);
					result.append(content);
				}
			}
			// Text after the last ']' is appended once, after the loop.
			result.append(param.substring(param.lastIndexOf(']') + 1));
			param = result.toString();
		} else {
			return param;
		}
		return param;
	}

	/**
	 * Works in two passes: the first counts marker characters to size the arrays, the second
	 * records each marker's colour and copies every other character.
	 */
	public static String[] getMsgColor(String param, int width) {
		int tempCalc = 0;
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			if (Msg.getColorId(c) != -1) {
				tempCalc++;
			}
		}
		// The arrays are replaced on every call, so they always describe the latest message; with
		// no markers they are empty.
		Global.colorArray = new int[tempCalc];
		Global.colorLoc = new int[tempCalc];

		tempCalc = 0;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			int id = Msg.getColorId(c);
			if (id != -1) {
				Global.colorArray[tempCalc] = Msg.COLORS[id];
				// Stores the marker's position in the stripped text: markers at raw positions 0
				// and 4 are stored as 0 and 3, because one marker was removed before the second.
				Global.colorLoc[tempCalc] = i - tempCalc;
				tempCalc++;
			} else {
				buffer.append(c);
			}
		}
		// The stripped text, Sys.font and width go to Tool.cutString, and its array becomes the
		// message lines.
		return Tool.cutString(Sys.font, buffer.toString(), width);
	}

	public static void setWeather(MapManager norm, int type, int level, int wind) {
		norm.setEffect(type, level, wind);
	}

	/**
	 * An npcId of -1 or below means no speaker and skips portrait handling; otherwise npcId
	 * indexes Global.npcList. Global.textBoxNPC keeps the speaker index in either case.
	 */
	public static void showMsgBox(Script script, int npcId, int face, String param) {
		Global.textBoxNPC = npcId;
		if (npcId > -1) {
			String head = Global.npcList[npcId].iconFile;
			// An empty icon name drops any cached portrait so that no face is shown.
			if (head.equals("")) {
				if (SimpleGame.msgIcon != null) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
				}
				parseBoxMsg(script, param, SimpleGame.txtW);
			} else {
				// The cached portrait is kept only when its file path ends in the wanted icon name
				// plus ".bin"; otherwise it is cleared and reloaded from Sys.spriteRoot.
				if (SimpleGame.msgIcon != null && !SimpleGame.msgIcon.ag.path.endsWith(head + ".bin")) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + head);
				} else if (SimpleGame.msgIcon == null) {
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + head);
				}
				SimpleGame.msgIcon.playAction(face, 1);
				parseBoxMsg(script, param, SimpleGame.txtW);
			}
		} else {
			parseBoxMsg(script, param, SimpleGame.txtW);
		}
		// The box is activated only after the text is parsed; drawNum restarts at 0 and the key
		// state is reset.
		Global.isTextBoxActive = true;
		SimpleGame.drawNum = 0;
		Global.resetKeyState();
	}

	public static void showChoice(Script script, String param, String sele1, String sele2) {

		parseBoxMsg(script, param, SimpleGame.txtW);
		Global.choiceSelect1 = sele1;
		Global.choiceSelect2 = sele2;
		Global.isChoiceActive = true;
		SimpleGame.drawNum = 0;

	}

	/**
	 * param must be non-empty, since its first character is compared against Msg.LABELS; when it
	 * matches none of them, the text is prefixed with "D".
	 */
	public static void showListChoice(Script script,String param, String[] choice) {
		boolean addColor = true;
		for (int i = 0; i < Msg.LABELS.length; i++) {
			if (param.charAt(0) == Msg.LABELS[i]) {
				addColor = false;
				break;
			}
		}
		if (addColor) {
			param = "D" + param;
		}
		// Width is three quarters of the screen minus 50, divided first: a 800-pixel screen gives
		// 800/4*3-50 = 550.
		parseBoxMsg(script,param, Global.scrWidth / 4 * 3 -50);
		Global.listBoxMsg = choice;
		Global.isListBoxActive = true;
	}

	/**
	 * Reads the animation name from string argument 0 of the script's current line, where an empty
	 * name keeps the current storyScreen, and the text from argument 1. The story starts at x 20
	 * with y at the screen height.
	 */
	public static void showStory(SimpleGame game,Script script) {
		String ani = script.getStrValue(0);
		if (!ani.equals("")) {
			game.storyScreen = new Playerr(Sys.spriteRoot + ani);
		}
		String text = script.getStrValue(1);
		parseBoxMsg(script, text, SimpleGame.storyWidth);
		Global.isStoryScreenActive = true;
		Global.storyX = 20;
		Global.storyY = Global.scrHeight;
	}

	public static void lockHero(boolean lock) {
		Global.walkHero.locked = lock;
	}

	/**
	 * Loads the script from Sys.scriptRoot with the walking hero as owner, marks it as a monitor,
	 * then registers it with the interpreter.
	 */
	public static void loadMonitorScript(String scriptName) {
		Script sc = ScInterPreter.LoadScript(Sys.scriptRoot + scriptName, Global.walkHero, false);
		sc.isMonitorScript = true;
		ScInterPreter.regScript(sc);
	}

	/**
	 * The owner role is looked up by npcId, and the script name is passed to the interpreter as
	 * given, without a root prefix. The location is set before the style, and the finished event
	 * is appended to the map's event list.
	 */
	public static void loadEvent(PMap map, int x, int y, int width, int height, int style, boolean passable,
			String scriptName, int npcId, boolean isQuick) {
		Role role = map.roleList.getRole(npcId);
		ScInterPreter.LoadScript(scriptName, role, isQuick);
		 Gdx.app.debug("cat-engine", "find role " + npcId);
		Event evt = new Event(passable, role);
		evt.scriptName = scriptName;
		evt.setLoacation(map, x, y, width, height);
		evt.setQuick(isQuick);
		evt.setEventStyle(map.mm, style);
		map.evtList.addElement(evt);
	}

	public static void loadMap(SimpleGame main, String name, int bornX, int bornY) {
		main.mm.map.loadMap(name, bornX, bornY, false, true);
	}

	/**
	 * Always takes the first element, clears it and removes it, until the list is empty.
	 */
	public static void removeAllUIItems() {
		while (Global.uiItem.size() > 0) {
			AnimatedItem item = (AnimatedItem) Global.uiItem.elementAt(0);
			item.clear();
			Global.uiItem.removeElement(item);
		}
	}

	public static void loadGame(SimpleGame game, int location) {
		game.save.loadGame(location);
	}

	/**
	 * A loc of -1 saves into the first slot whose Global.rmsExists entry is false: {true, false,
	 * false} picks slot 1. If every slot exists, nothing is saved.
	 */
	public static void saveGame(SimpleGame main, int loc) {
		if (loc == -1) {
			for (int i = 0; i < Global.rmsExists.length; i++) {
				if (Global.rmsExists[i] == false) {
					main.save.saveGame(i);
					break;
				}
			}
		} else {
			main.save.saveGame(loc);
		}
	}

	/**
	 * Only the id reaches the map manager.
	 */
	public static void setMainHero(MapManager mm, int id, Entity entity) {
		mm.setMainHeroId(id);
	}

	/**
	 * Reuses the game's single Movie object: it is read, started and returned as the same
	 * instance.
	 */
	public static Movie playMovie(SimpleGame game, String name) {
		game.movie.read(name);
		game.movie.start();
		return game.movie;
	}

	public static void addTeam(SimpleGame main, int id) {
		 Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void removeTeam(SimpleGame main, int id) {
		 Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void walkNpc(Role owner, int x, int y) {
		owner.walkTo(x, y);
	}

	/**
	 * Walks the role linked list from start through next and hides each role of type 3; the roles
	 * stay in the list.
	 */
	public static void clearEnemy(SimpleGame game) {
		Role start = game.mm.map.roleList.start;
		while (start != null) {

			if (start.type == 3) {
				start.setVisible(false);
			}

			start = start.next;
		}
	}

	public static void loadEnemy(MapManager mm, int x, int y, int width, int height) {
		Global.notify.addElement(new InfoNotify("战斗！"));
	}

	/**
	 * Queues a blocking notice, then switches to the cover screen.
	 */
	public static void gameOver(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏结束！", true));
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	public static void gameFinish(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏完成！", true));
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	/**
	 * Stores times as given, whereas the other overloads store it doubled.
	 */
	public static void shock(int times) {
		SimpleGame.shockRemain = times;
	}

	/**
	 * Doubles the count (3 becomes 6) and zeroes both shake offsets.
	 */
	public static void shock(int times, int type) {
		SimpleGame.shockRemain = times << 1;
		SimpleGame.shockType = (byte) type;
		SimpleGame.shockY = 0;
		SimpleGame.shockX = 0;
	}

	/**
	 * Also stores a per-type limit, so type must be a valid index into SimpleGame.shockLimit; the
	 * offsets are not reset here.
	 */
	public static void shock(int times, int type, int shockLimit, int shockDisplace) {
		SimpleGame.shockRemain = times << 1;
		SimpleGame.shockType = (byte) type;
		SimpleGame.shockLimit[type] = shockLimit;
		SimpleGame.shock_displace = shockDisplace;
	}

	/**
	 * Like shock, the remaining count is doubled.
	 */
	public static void splash(int times, int color, int color2) {
		SimpleGame.splashRemain = times << 1;
		SimpleGame.splashColor = color;
		SimpleGame.splashColor2 = color2;
	}

	public static void revive(SimpleGame game) {
		 Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void addBullet(MapManager mm, int x, int y, int vx, int vy, int ax, int ay,
			int hurtValue, int type, int level, boolean multiHurt, boolean cycle, Playerr actionGroup, int aniNo) {
	}

	public static void blackScreen(SimpleGame game, boolean black) {
		game.blackScreen(black);
	}

	public static void shutDownMap(SimpleGame game, boolean shutDown) {
		game.mm.map.shutDownMap = shutDown;
	}

	public static void addPickItems(int xTile, int yTile, Item[] item) {
	}

	/**
	 * Empties ScInterPreter.scriptList, the calling script included, without calling release on
	 * the removed scripts.
	 */
	public static void stopAllScripts() {
		ScInterPreter.scriptList.removeAllElements();
	}

	/**
	 * Arguments are percentages of the screen: with a width of 800, x 10 and x2 90 give 80 and
	 * 720. Multiplying before dividing keeps precision.
	 */
	public static void SetSceneSize(SimpleGame game, int x, int y,int x2,int y2) {
		game.x = Global.scrWidth * x / 100;
		game.y = Global.scrHeight * y / 100;
		game.x2 = Global.scrWidth * x2 / 100;
		game.y2 = Global.scrHeight * y2 / 100;
	}
	
	/**
	 * A negative emo, or an npcnum with no role, does nothing.
	 */
	public static void showNpcEmo(SimpleGame game,int npcnum,int emo) {
		if(emo>-1) {
		Role r = game.mm.map.roleList.getRole(npcnum);
		if(r !=null) {
			r.showEmo(emo);
		}
		}
	}
	
	public static void playSound(SimpleGame game,String path,int times) {
	}
	
	public static void stopSound(SimpleGame game) {
	}
	
	/**
	 * layer selects the bottom, normal or top sprite array; any other value does nothing, and
	 * index must be within the chosen array.
	 */
	public static void setMapSpriteVisible(SimpleGame game,int layer,int index,boolean visible) {
		switch(layer) {
		case PMap.LEVEL_BOTTOM:
			game.mm.map.mapSprite_bottom[index].setVisible(visible);
			break;
		case PMap.LEVEL_NORMAL:
			game.mm.map.mapSprite[index].setVisible(visible);
			break;
		case PMap.LEVEL_TOP:
			game.mm.map.mapSprite_top[index].setVisible(visible);
			break;
		}
	}
	
	/**
	 * Creates the block at map coordinates, inserts it on the given layer and returns it to the
	 * caller.
	 */
	public static AnimatedBlock playAnimation(SimpleGame game,String name,int count,int x,int y,int level,int animId) {
		AnimatedBlock block = new AnimatedBlock(name,animId,count);
		block.setLocation(x, y);
		game.mm.map.insertSprite(block, level);
		return block;
	}
	
	/**
	 * A non-empty id reuses the UI item with the same animId, moving it and replaying the action;
	 * an empty id always adds a new item.
	 */
	public static AnimatedItem playUIAnimation(SimpleGame game,String name,String id,int count,int x,int y,int animId){
		Playerr player = new Playerr(Sys.spriteRoot + name);
		for (int i = 0; i < Global.uiItem.size()&&!id.equals(""); i++) {
			AnimatedItem item = (AnimatedItem) Global.uiItem.elementAt(i);
			if(id.equals(item.animId)) {
				item.x = x;
				item.y = y;
				item.ag.playAction(animId, count);
				return item;
			}
		}
		AnimatedItem block = new AnimatedItem(player,x,y,animId,count);
		block.animId = id;
		Global.uiItem.addElement(block);
		return block;
	}
	
	/**
	 * Stores the distance from the target to the screen centre in map coordinates. With a width of
	 * 240, a cell width of 16 and viewX 100, the centre is (256>>1)+100 = 228, so x 300 gives 72.
	 */
	public static void moveFocus(SimpleGame game,int x,int y) {
		Global.focusMoveX = x - (((Global.scrWidth+game.mm.map.getCellWidth())>>1)+game.mm.map.viewX);
		Global.focusMoveY = y - (((Global.scrHeight+game.mm.map.getCellHeight())>>1)+game.mm.map.viewY);
	}
	
	/**
	 * The default start must be initialised before the default map is loaded.
	 */
	public static void startGame(SimpleGame game) {
		game.mm.initDefaultStart();
		game.mm.loadDefaultMap();
	}
	
	public static void NpcPlayAction(Role role,int action,int time) {
		role.playActionForce(action, time);
	}
	
	/**
	 * Centres the view on (x, y), using the scene width horizontally and the screen height
	 * vertically: a scene width of 240 and x 500 give viewX 380. The viewport is adjusted
	 * afterwards.
	 */
	public static void SetCameraLoc(SimpleGame game,int x,int y) {
		game.mm.map.viewX = x - (Global.sceneWidth >> 1);
		game.mm.map.viewY = y - (Global.scrHeight >> 1);
		game.mm.map.adjustViewPort();
	}

}
