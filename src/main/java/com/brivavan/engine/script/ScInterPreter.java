/*
 * Loads binary .sc script files into per-line command arrays and steps through registered scripts
 * one command at a time. LoadScript parses a file into a Script and caches it by file name.
 * regScript adds a Script to the shared static scriptList and runs its first step at once. run()
 * gives every listed script one step through runScript, which waits on dialogs, movies, camera
 * moves, blocking animations and walking roles, then dispatches the current command code through a
 * switch. The constructor sets the static instance that regScript relies on, so an interpreter
 * must exist before any script is registered. save and load persist only scripts flagged as
 * monitor scripts.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Executes the command codes listed by ScCmdList; the numeric case labels in runScript index the
 * same cmdNames, strVarSum and intVarSum tables that LoadScript uses.
 */
public class ScInterPreter implements ScCmdList, Saveable {

	/**
	 * Handler for command 71; while it is null that command only logs.
	 */
	private ExtendScInterface extend;

	/**
	 * A single integer stack shared by every script this interpreter runs: command 61 pushes, 62
	 * pops into a named variable, and 63 pops a line number to return to.
	 */
	private Stack<Integer> stack;

	/**
	 * Static and shared by all interpreter instances; run() walks it in order, and runScript
	 * removes entries whose alive flag is false.
	 */
	public static Vector<Script> scriptList = new Vector<Script>();

	private SimpleGame game;

	/**
	 * Cache keyed by the file name with its .sc suffix, so repeated loads of one file return the
	 * same Script object and share its line position and variables.
	 */
	private static Hashtable<String, Script> bufScript = new Hashtable<String, Script>();

	/**
	 * Command code of the most recently dispatched line, written after the switch in runScript.
	 */
	public int lastCmd;

	/**
	 * Registers the default variables and then publishes this object as the static instance; a
	 * later construction replaces the instance that regScript uses.
	 */
	public ScInterPreter(SimpleGame game) {
		stack = new Stack<Integer>();
		this.game = game;
		loadDefaultVars();
		instance = this;
	}

	private static ScInterPreter instance;

	/**
	 * Gives every name in ScGlobalVars.vars and SysVars.vars a Const in Global.sconst with value
	 * 0, but only when ScFuncLib.getConst finds none, so values already present are kept.
	 */
	public void loadDefaultVars() {
		int i = 0;
		for (i = 0; i < ScGlobalVars.vars.length; i++) {
			Calcable con = ScFuncLib.getConst(ScGlobalVars.vars[i]);
			if (con == null) {
				con = new Const(ScGlobalVars.vars[i], 0);
				Global.sconst.put(ScGlobalVars.vars[i], con);
			}
		}

		for (i = 0; i < SysVars.vars.length; i++) {
			Calcable con = ScFuncLib.getConst(SysVars.vars[i]);
			if (con == null) {
				con = new Const(SysVars.vars[i], 0);
				Global.sconst.put(SysVars.vars[i], con);
			}
		}
	}

	/**
	 * Empties the list without clearing each script's localVar, unlike removeScript.
	 */
	public static void clearScript() {
		scriptList.removeAllElements();
	}

	/**
	 * Duplicates are detected with Vector.contains and only logged. A new script is reset, marked
	 * alive, appended, dumped to the debug log and stepped once right away;
	 * Global.noneActiveScript is then cleared if any listed script is still alive.
	 */
	public static void regScript(Script sc) {
		if (!scriptList.contains(sc)) {
			sc.alive = true;
			sc.resetScript();
			scriptList.addElement(sc);
			Gdx.app.debug("cat-engine", "===================reg================");
			for (int i = 0; i < sc.cmdScript.length; i++) {
				Gdx.app.debug("cat-engine", i + " " + cmdNames[sc.cmdScript[i]]);
			}
			// Needs a constructed interpreter, since instance is set only by the constructor. A
			// quick script may run many lines here, or end and be removed, before this returns.
			ScInterPreter.instance.runScript(sc);
			for (int i = 0; i < scriptList.size(); i++) {
				Script script = scriptList.elementAt(i);
				if (script.alive) {
					Global.noneActiveScript = false;
					break;
				}
			}
		} else {
			Gdx.app.debug("cat-engine", "script have been reg-ed already");
		}
	}

	/**
	 * The Script object stays in bufScript, so a later LoadScript of the same file returns it with
	 * an empty localVar.
	 */
	public static void removeScript(Script sc) {
		scriptList.removeElement(sc);
		sc.localVar.removeAllElements();
	}

	/**
	 * Forces the next LoadScript of each file to read it from the stream again.
	 */
	public static void clearBufScript() {
		bufScript.clear();
	}

	/**
	 * Reads, in order: a short line count; then for each line a short command code, any variable
	 * operand counts, the strings and the ints; then a method table, a constant table and a local
	 * variable table.
	 */
	public static Script LoadScript(String filename, Role owner,
			boolean isQuickScr) {
		Script script = null;

		if (!filename.endsWith(".sc")) {
			filename += ".sc";
		}

		// A cache hit returns the stored Script unchanged, so the owner and isQuickScr arguments
		// are ignored.
		if (bufScript.containsKey(filename)) {
			script = bufScript.get(filename);
			return script;
		}
		try {
			script = new Script(owner);
			script.name = filename;
			script.isQuickScript = isQuickScr;
			int line;
			short cmd;
			int strSum;
			int intSum;
			Gdx.app.debug("cat-engine", filename);
			DataInputStream din = Tool.getDataInputStream(filename);
			int lineSum = din.readShort();
			script.scriptSize = lineSum;
			script.cmdScript = new short[lineSum];
			script.intScript = new int[lineSum][];
			script.strScript = new String[lineSum][];
			for (int i = 0; i < lineSum; i++) {
				line = i;
				cmd = din.readShort();
				Gdx.app.debug("cat-engine", "line=" + line + " " + cmdNames[cmd]);
				script.cmdScript[line] = cmd;

				// The tables give fixed operand counts per command; -1 means the count is stored
				// in the stream as an int, the string count before the int count. For example,
				// strVarSum -1 with intVarSum 2 reads an int N, then N UTF strings, then 2 ints.
				strSum = strVarSum[cmd];
				intSum = intVarSum[cmd];
				Gdx.app.debug("cat-engine", " cmd var " + strSum + " " + intSum);
				if (strSum == -1) {
					strSum = din.readInt();
				}
				script.strScript[line] = new String[strSum];
				if (intSum == -1) {
					intSum = din.readInt();
				}
				script.intScript[line] = new int[intSum];
				readCmdVars(script, line, din);
			}

			// Each method entry is a UTF name, a byte parameter count and a short entrance line,
			// stored in script.method under its name.
			int size = din.readShort();
			for (int i = 0; i < size; i++) {
				String name = din.readUTF();
				int param = din.readByte();
				int entrance = din.readShort();
				script.method.put(name, new Method(name, param, entrance));
			}

			// Constants go into the global Global.sconst, replacing any with the same name, and
			// also into the script's localVar.
			size = din.readShort();
			for (int i = 0; i < size; i++) {
				String name = din.readUTF();
				int value = din.readInt();
				Const con = new Const(name, value);
				Global.sconst.put(name, con);
				script.localVar.addElement(con);
			}

			// These variables go only into localVar and are not visible globally.
			size = din.readShort();
			for (int i = 0; i < size; i++) {
				script.localVar.addElement(new Const(din.readUTF(), din
						.readInt()));
			}

			din.close();
			// Only a fully read script is cached; after an IOException the partly built script is
			// returned and left out of the cache.
			bufScript.put(filename, script);
		} catch (IOException e) {
			CatLog.printError(e);
		}
		return script;
	}

	/**
	 * Fills the operand arrays that the caller already sized: every string first, then every int,
	 * matching the stream order.
	 */
	private static void readCmdVars(Script script, int line, DataInputStream is)
			throws IOException {
		for (int i = 0; i < script.strScript[line].length; i++) {
			script.strScript[line][i] = is.readUTF();
			Gdx.app.debug("cat-engine", script.strScript[line][i] + " ");
		}
		for (int i = 0; i < script.intScript[line].length; i++) {
			script.intScript[line][i] = is.readInt();
			Gdx.app.debug("cat-engine", script.intScript[line][i] + " ");
		}
		Gdx.app.debug("cat-engine", "");
	}

	/**
	 * Starts by assuming no script is active; runScript clears Global.noneActiveScript whenever an
	 * alive non-monitor script takes a step.
	 */
	public void run() {
		Global.noneActiveScript = true;
		for (int i = 0; i < scriptList.size(); i++) {
			Script sc = scriptList.elementAt(i);
			runScript(sc);
			// runScript can remove the script it ran (a dead script, or LoadMap), which shifts the
			// next element into slot i; stepping i back keeps that element from being skipped.
			if (!scriptList.contains(sc)) {
				i--;
			}
		}

	}

	/**
	 * Animation that non-multi scripts wait on until isEnd() is true; it is one field, so every
	 * such script waits on it.
	 */
	public Playerr blockingAction;
	/**
	 * Role most recently targeted by the move, position, direction and status commands; non-multi
	 * scripts wait while it is following a path.
	 */
	public Role currOwner;

	/**
	 * Trailer started by command 51; non-multi scripts wait while it plays, then drop the
	 * reference.
	 */
	public Movie movie;

	/**
	 * Performs at most one command for a script, or several when the script is quick, and removes
	 * a script whose alive flag is false.
	 */
	private void runScript(Script script) {

		if (script.alive == true) {

			if (!script.isMonitorScript) {
				Global.noneActiveScript = false;
			}

			if (script.currentScriptLine >= script.scriptSize - 1) {
				script.alive = false;
				Gdx.app.debug("cat-engine", "脚本结束");
				return;
			}
			script.alive = true;

			// Each call subtracts Sys.FRAME_PER_MM, and the same call goes on to run a command
			// once the counter drops below zero. With pauseTime 100 and a step of 40, the counter
			// goes 60, 20, -20, so the third call resumes.
			if (script.isPaused) {
				script.pauseTime -= Sys.FRAME_PER_MM;
				if (script.pauseTime < 0) {
					script.isPaused = false;
				} else {
					return;
				}
			}

			// Multi-mode scripts skip every wait condition below and run even while boxes, movies
			// or camera moves are active.
			if (!script.multiMode) {
				// 脚本执行等待
				if (Global.isTextBoxActive || Global.isListBoxActive
						|| Global.isStoryScreenActive) {
					return;
				}

				if (movie != null) {
					if (movie.playing) {
						return;
					}
					movie = null;
				}

				// Waits while any of game.x, y, x2 or y2 differs from its curr counterpart.
				if (game.x != game.currX || game.y != game.currY
						|| game.x2 != game.currX2 || game.y2 != game.currY2) {
					return;
				}
				// Once the blocking animation has ended it is cleared, and this same call goes on
				// to the remaining checks.
				if (blockingAction != null) {
					if (blockingAction.isEnd()) {
						blockingAction = null;
					} else {
						return;
					}
				}
				if (currOwner != null && currOwner.inPath()) {
					return;
				}

				// 镜头移动未完成时逐步移动视口并等待
				if (Global.focusMoveX != 0 || Global.focusMoveY != 0) {
					PMap map = game.mm.map;
					for (int i = 0; i < Sys.cameraMoveStep; i++) {
						if (Global.focusMoveX > 0) {
							Global.focusMoveX--;
							if (map.viewX < map.mapRealWidth - Global.scrWidth) {
								map.viewX++;
							}
						} else if (Global.focusMoveX < 0) {
							Global.focusMoveX++;
							if (map.viewX > 0) {
								map.viewX--;
							}
						}
						if (Global.focusMoveY > 0) {
							Global.focusMoveY--;
							if (map.viewY < map.mapRealHeight - Global.scrHeight) {
								map.viewY++;
							}
						} else if (Global.focusMoveY < 0) {
							Global.focusMoveY++;
							if (map.viewY > 0) {
								map.viewY--;
							}
						}
					}
					map.needResetOffset = false;
					return;
				}

			}

			short cmd = script.cmdScript[script.currentScriptLine];

			Gdx.app.debug("cat-engine", "run. cmd " + script.currentScriptLine
					+ " " + cmdNames[cmd] + " " + script.toString());

			// Codes without a case fall to default and are skipped; the line still advances.
			switch (cmd) {
			case 1:
				JME(script);
				break;
			case 2:
				JMB(script);
				break;
			case 3:
				JMS(script);
				break;
			case 4:
				Calc(script);
				break;
			case 13:
				Pause(script);
				break;
			case 6:
				MoveChr(script);
				break;
			case 9:
				ShowBoxMsg(script);
				break;
			case 10:
				Global.isTextBoxActive = false;
				break;
			case 8:
				SetCharLoc(script);
				break;
			case 24:
				LoadEvent(currOwner, script);
				break;
			case 14:
				Goto(script);
				break;
			case 11:
				ShowStory(script);
				break;
			case 12:
				Global.isStoryScreenActive = false;
				break;
			case 20:
				PutMission(script);
				break;
			case 23:
				LoadEnemy(script);
				break;
			case 77:
				JMNB(script);
				break;
			case 76:
				JMNS(script);
				break;
			case 22:
				SetGameState(script);
				break;
			case 73:
				JMNE(script);
				break;
			case 27:
				// The script is removed as soon as the map is loaded, so none of its later lines
				// run.
				LoadMap(script);
				script.alive = false;
				removeScript(script);
				break;
			case 5:
				SetNpcPos(script);
				break;
			case 26:
				MoveFocus(script);
				break;
			case 78:
				LoadMonitorScript(script);
				break;
			case 19:
				Scan(script);
				break;
			case 7:
				SetNpcDir(script);
				break;
			case 15:
				ShowList(script);
				break;
			case 16:
				Global.isListBoxActive = false;
				break;
			case 17:
				ShowChoice(script);
				break;
			case 18:
				Global.isChoiceActive = false;
				break;
			case 30:
				Random(script);
				break;
			case 28:
				SetNpcStatus(script);
				break;
			case 21:
				FinishMission(script);
				break;
			case 0:
				DefConst(script);
				break;
			case 31:
				AddTeam(script);
				break;
			case 32:
				RemoveTeam(script);
				break;
			case 33:
				int position = -1;
				// Position -1 is passed through to ScFuncLib.saveGame unchanged.
				ScFuncLib.saveGame(game, position);
				break;
			case 34:
				position = script.getIntValue(0);
				ScFuncLib.loadGame(game, position);
				break;
			case 35:
				ShowInfo(script);
				break;
			case 36:
				SimpleGame.nextNotify();
				Gdx.app.debug("cat-engine", "不建议使用");
				break;
			case 37:
				EnterShop(script);
				break;
			case 38:
				PlayAnim(script);
				break;
			case 39:
				SetMapSpriteVisible(script);
				break;
			case 40:
				PlaySound(script);
				break;
			case 41:
				StopSound(script);
				break;
			case 42:
				// A non-zero second operand shows the NPC and zero hides it; an NPC number with no
				// role is ignored.
				int npcNo = script.getIntValue(0);
				int shown = script.getIntValue(1);
				boolean visible = shown == 0 ? false : true;
				Role role = game.mm.map.roleList.getRole(npcNo);
				if (role != null) {
					role.setVisible((visible));
				}
				break;
			case 43:
				int num = script.getIntValue(0);
				Global.focusNpc = num;
				game.mm.map.needResetOffset = true;
				break;
			case 44:
				SetNpcEmo(script);
				break;
			case 45:
				// Presses, runs one logic pass and releases within this single command, so game
				// logic sees the key as held for exactly one checkLogic call.
				int keyCode = script.getIntValue(0);
				game.keyPressed(keyCode);
				Gdx.app.debug("cat-engine", "press " + keyCode);
				game.checkLogic();
				game.keyReleased(keyCode);
				break;
			case 46:
				WalkNPC(script);
				break;
			case 47:
				DropMission(script);
				break;
			case 48:
				SwitchHero(script);
				break;
			case 49:
				// One flag switches quick and multi mode together: non-zero makes the script both
				// run back to back and skip the wait gates.
				int uqs = script.getIntValue(0);
				boolean bqs = uqs == 0 ? false : true;
				script.isQuickScript = bqs;
				script.multiMode = bqs;
				break;
			case 50:
				SetWeather(script);
				break;
			case 51:
				Trailer(script);
				break;
			case 52:
				// Returns before the line advances, so the script stays on this line and is
				// removed on its next step.
				script.alive = false;
				return;
			case 53:
				setNpcAI(script);
				break;
			case 54:
				ScFuncLib.gameFinish(game);
				break;
			case 55:
				ScFuncLib.revive(game);
				break;
			case 56:
				ScFuncLib.gameOver(game);
				break;
			case 57:
				AddBullet(script);
				break;
			case 58:
				boolean sw = script.getIntValue(0) == 0 ? false : true;
				ScFuncLib.blackScreen(game, sw);
				break;
			case 59:
				PlayUIAnim(script);
				break;
			case 60:
				DefInt(script);
				break;
			case 61:
				// A numeric literal is pushed as is; any other text is looked up as a variable and
				// its current value is pushed.
				String varName = script.getStrValue(0);
				int v = 0;
				try {
					v = Integer.parseInt(varName);
				} catch (Exception e) {
					v = ScFuncLib.getVar(script, varName).getValue();
				}
				stack.push(new Integer(v));
				break;
			case 62:
				// Pops the top value into a new Const added to both tempVar and localVar, so a
				// value pushed with 61 becomes a named variable; pushing 5 and then popping into
				// "a" gives a = 5.
				String tempName = script.getStrValue(0);
				int tempv = stack.pop();
				Const con3 = new Const(tempName, tempv);
				script.tempVar.addElement(con3);
				script.localVar.addElement(con3);
				break;
			case 63:
				// With an empty stack a return ends the script; otherwise it leaves the method
				// scope and resumes at the popped line number.
				if (stack.isEmpty()) {
					script.alive = false;
					Gdx.app.debug("cat-engine", "script end!");
					break;
				}
				script.outMethod();
				GotoLine(script, stack.pop());
				break;
			case 64:
				GetAttr(script);
				break;
			case 65:
				GetHeroAttr(script);
				break;
			case 66:
				script.inMethod();
				break;
			case 67:
				String varname = script.getStrValue(0);
				Global.sconst.remove(varname);
				break;
			case 68:
				int times = script.getIntValue(0);
				int shockType = script.getIntValue(1);
				ScFuncLib.shock(times, shockType);
				break;
			case 69:
				times = script.getIntValue(0);
				// Both string operands are parsed as hexadecimal, so "FF" gives 255; text that is
				// not hex throws NumberFormatException here.
				int color = Integer.parseInt(script.getStrValue(0), 16);
				int color1 = Integer.parseInt(script.getStrValue(1), 16);
				ScFuncLib.splash(times, color, color1);
				break;
			case 70:
				boolean shutdown = script.getBoolValue(0);
				ScFuncLib.shutDownMap(game, shutdown);
				break;
			case 71:
				ExtendCmd(script);
				break;
			case 72:
				SetSceneSize(script);
				break;
			case 74:
				StopUIAnim(script);
				break;
			case 75:
				SetCameraLoc(script);
				break;
			case 79:
				LockHero(script);
				break;
			case 80:
				NpcPlayAction(script);
				break;
			default:
				break;
			}
			// The jump helpers store target - 1, so this increment lands exactly on the target
			// line.
			lastCmd = cmd;
			script.currentScriptLine++;
			// A quick script runs its next command in the same call by recursion until a pause
			// (code 13), a wait gate, or its end; each further line adds one nested call.
			if (script.isQuickScript && cmd != 13) {
				runScript(script);
			}

		} else {
			// run() makes up for this removal by revisiting the same list index.
			removeScript(script);
		}
	}

	/**
	 * A non-zero operand locks Global.walkHero and zero unlocks it.
	 */
	private void LockHero(Script script) {
		boolean lock = script.getIntValue(0) != 0;
		Global.walkHero.locked = lock;
	}

	/**
	 * Looks up the NPC by number and does nothing when no role matches.
	 */
	private void NpcPlayAction(Script script) {
		int npcNo = script.getIntValue(0);
		int action = script.getIntValue(1);
		int step = script.getIntValue(2);
		Role role = game.mm.map.roleList.getRole(npcNo);
		if (role != null) {
			ScFuncLib.NpcPlayAction(role, action, step);
		}
	}

	private void LoadMonitorScript(Script script) {
		String sourceScript = script.getStrValue(0);
		ScFuncLib.loadMonitorScript(sourceScript);
	}

	private void SetCameraLoc(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		ScFuncLib.SetCameraLoc(game, x, y);
	}

	/**
	 * Clears every UI item whose animId equals the string operand, then takes it out of
	 * Global.uiItem.
	 */
	private void StopUIAnim(Script script) {
		String id = script.getStrValue(0);
		for (int i = 0; i < Global.uiItem.size(); i++) {
			UIItem item = (UIItem) Global.uiItem.elementAt(i);
			String itemId = item.animId;
			if (id.equals(itemId)) {
				item.clear();
				Global.uiItem.removeElementAt(i);
			}
		}
	}

	private void SetSceneSize(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		int width = script.getIntValue(2);
		int height = script.getIntValue(3);
		ScFuncLib.SetSceneSize(game, x, y, width, height);
	}

	private void GetHeroAttr(Script script) {
		script.getIntValue(0);
		script.getStrValue(0);
	}

	private void GetAttr(Script script) {

	}

	/**
	 * Operands are eleven ints (position, velocity, acceleration, damage, sprite, range, bomb
	 * flag, owner flag) and one string; the string is appended to Sys.spriteRoot to build the
	 * bullet's animation.
	 */
	private void AddBullet(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		int vx = script.getIntValue(2);
		int vy = script.getIntValue(3);
		int ax = script.getIntValue(4);
		int ay = script.getIntValue(5);
		int hurt = script.getIntValue(6);
		int old_spr = script.getIntValue(7);
		int range = script.getIntValue(8);
		boolean bomb = (script.getIntValue(9)) == 0 ? false : true;
		boolean belongHero = script.getIntValue(10) != 0;
		String ag = script.getStrValue(0);
		Playerr action = new Playerr(Sys.spriteRoot + ag);

		ScFuncLib.addBullet(game.mm, x, y, vx, vy, ax, ay, hurt,
				old_spr, range, bomb, belongHero, action, 0);
	}

	/**
	 * Sets the move style of the role whose id is the first int to the second int.
	 */
	private void setNpcAI(Script script) {
		int id = script.getIntValue(0);
		int type = script.getIntValue(1);
		Role role = game.mm.map.roleList.getRole(id);
		role.setMoveStyle(type);
	}

	/**
	 * Keeping the returned movie makes non-multi scripts wait in runScript until it stops playing.
	 */
	private void Trailer(Script script) {
		String name = script.getStrValue(0);
		movie = ScFuncLib.playMovie(game, name);
	}

	private void SetWeather(Script script) {

		int type = script.getIntValue(0);

		int total = script.getIntValue(1);

		int windSpeed = script.getIntValue(2);
		// Operands are weather type, total amount and wind speed, in that order.
		ScFuncLib.setWeather(game.mm, type, total, windSpeed);
	}

	private void SwitchHero(Script script) {
		int avatarId = script.getIntValue(0);
		ScFuncLib.setMainHero(game.mm, avatarId, game.mm.entity);
	}

	private void SetNpcEmo(Script script) {
		int npcnum = script.getIntValue(0);
		int emo = script.getIntValue(1);
		ScFuncLib.showNpcEmo(game, npcnum, emo);
	}

	/**
	 * With sound disabled nothing plays, but the line still counts as done.
	 */
	private void PlaySound(Script script) {
		Gdx.app.debug("cat-engine", "ScInterPreter.PlaySound()");
		String fileName = script.getStrValue(0);
		int style = script.getIntValue(0);
		if (Global.enableSound) {
			ScFuncLib.playSound(game, fileName, style);
		}
	}

	private void StopSound(Script script) {
		ScFuncLib.stopSound(game);
	}

	private void SetMapSpriteVisible(Script script) {
		int gpID = script.getIntValue(0);
		int imgID = script.getIntValue(1);
		boolean visible = script.getIntValue(2) != 0;
		ScFuncLib.setMapSpriteVisible(game, gpID, imgID, visible);
	}

	/**
	 * Operands are a name string and ints for UI index, x, y, z, action id and a wait flag. A
	 * non-zero wait flag makes non-multi scripts hold until the animation ends.
	 */
	private void PlayAnim(Script script) {
		String name = script.getStrValue(0);
		int UIIndex = script.getIntValue(0);// 播放UI索引
		int tox = script.getIntValue(1);// x坐标
		int toy = script.getIntValue(2);// y坐标
		int toz = script.getIntValue(3);
		int actionID = script.getIntValue(4);// 播放动作id
		boolean waitUntillFinish = script.getIntValue(5) != 0;
		AnimatedBlock anim = ScFuncLib.playAnimation(game, name, UIIndex, tox,
				toy, toz, actionID);

		if (waitUntillFinish) {
			blockingAction = anim.ag;
		}
	}

	/**
	 * Like PlayAnim, but with a second string giving the UI animation id and no z operand;
	 * StopUIAnim matches that id.
	 */
	private void PlayUIAnim(Script script) {
		String name = script.getStrValue(0);
		String animID = script.getStrValue(1);
		int UIIndex = script.getIntValue(0);// 播放UI索引
		int tox = script.getIntValue(1);// x坐标
		int toy = script.getIntValue(2);// y坐标
		int actionID = script.getIntValue(3);// 播放动作id
		boolean waitUntillFinish = script.getIntValue(4) != 0;
		AnimatedItem anim = ScFuncLib.playUIAnimation(game, name, animID,
				UIIndex, tox, toy, actionID);

		if (waitUntillFinish) {
			blockingAction = anim.ag;
		}
	}

	/**
	 * The first int is the shop id and every later int is an item id. With ints [3, 10, 11, 12],
	 * shop 3 sells items 10, 11 and 12.
	 */
	private void EnterShop(Script script) {
		int shopId = script.getIntValue(0);
		int size = script.intScript[script.currentScriptLine].length - 1;
		int[] soldItemList = new int[size];
		for (int i = 0; i < soldItemList.length; i++) {
			soldItemList[i] = script.getIntValue(i + 1);
		}
		ScFuncLib.enterShop(game, shopId, soldItemList);
	}

	private void ShowInfo(Script script) {
		String info = script.getStrValue(0);
		// A non-zero int operand gives true for the flag passed to ScFuncLib.showInfo.
		boolean v = script.getIntValue(0) != 0;
		ScFuncLib.showInfo(info, v);
	}

	private void AddTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.addTeam(game, id);
	}

	private void RemoveTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.removeTeam(game, id);
	}

	/**
	 * Writes Tool.getRandomIn(def, limit) into the variable named by the string operand.
	 */
	private void Random(Script script) {
		String cnst = script.getStrValue(0);
		int def = script.getIntValue(0);
		int limit = script.getIntValue(1);
		Const cnt = ScFuncLib.getVar(script, cnst);
		if (cnt == null) {
			cnt = new Const(cnst, 0);
		}
		cnt.setValue(Tool.getRandomIn(def, limit));
		Gdx.app.debug("cat-engine", "random " + cnt.getValue());
	}

	private void Calc(Script script) {
		doEval(script, script.strScript[script.currentScriptLine]);
	}

	/**
	 * The first string names the target and the rest are postfix tokens. For
	 * ["hp","hp","5","+","2","*"], hp and 5 are added, the sum is multiplied by 2, and the result
	 * is stored in hp.
	 */
	private static void doEval(Script script, String[] list) {
		Stack<String> stack = new Stack<String>();
		Calcable calc = ScFuncLib.getCalcable(script, list[0]);
		for (int i = 1; i < list.length; i++) {
			String element = list[i];
			if (isOperator(element)) {
				// The first pop is the right-hand operand, so the arguments are swapped back when
				// passed to doOperate; "10","3","-" gives 10 - 3 = 7.
				int n1 = parseInt(script, stack.pop());
				int n2 = parseInt(script, stack.pop());
				int result = doOperate(n2, n1, element);
				// Intermediate results go back on the stack as strings and are parsed again; a
				// negative result starts with '-' and so is read as a number.
				stack.push(new Integer(result).toString());
			} else {
				stack.push(element);
			}
		}
		calc.setValue(parseInt(script, stack.pop()));
	}

	/**
	 * Text starting with a digit or '-' is parsed as a number. Otherwise a variable is tried, then
	 * an item's value, and a name that matches neither gives 0 with a debug log.
	 */
	private static int parseInt(Script script, String str) {
		int i = 0;
		if (Character.isDigit(str.charAt(0)) || str.charAt(0) == '-') {
			i = Integer.parseInt(str);
		} else {
			Const con = ScFuncLib.getVar(script, str);
			if (con != null) {
				i = con.getValue();
			} else {
				Item item = ScFuncLib.getItem(str);
				if (item != null) {
					i = item.getValue();
				} else {
					Gdx.app.debug("cat-engine", "get null of calc var");
				}
			}
		}
		return i;
	}

	/**
	 * Any operator other than +, - or * is treated as division. Integer division truncates toward
	 * zero, so 7 / 2 = 3 and -7 / 2 = -3, and dividing by zero throws ArithmeticException.
	 */
	private static int doOperate(int n1, int n2, String operator) {
		return operator.equals("+") ? (n1 + n2) : operator.equals("-") ? (n1 - n2)
				: operator.equals("*") ? (n1 * n2) : (n1 / n2);
	}

	private static boolean isOperator(String str) {
		return str.equals("+") || str.equals("-") || str.equals("*")
				|| str.equals("/");
	}

	/**
	 * If getVar already finds the name, that variable is overwritten; otherwise a new Const is
	 * added to Global.sconst.
	 */
	private void DefConst(Script script) {
		String cnst = script.getStrValue(0);
		int def = script.getIntValue(0);

		Const cont = ScFuncLib.getVar(script, cnst);
		if (cont == null) {
			cont = new Const(cnst, def);
			Global.sconst.put(cnst, cont);
		} else {
			cont.setValue(def);
		}
		Gdx.app.debug("cat-engine", "def " + cnst + " " + def);
	}

	/**
	 * Unlike DefConst, the variable lives only in this script's tempVar and is never put into
	 * Global.sconst.
	 */
	private void DefInt(Script script) {
		String cnst = script.getStrValue(0);
		int def = script.getIntValue(0);

		Const cont = script.getTempVar(cnst);
		if (cont == null) {
			cont = new Const(cnst, def);
			script.tempVar.addElement(cont);
		} else {
			cont.setValue(def);
		}
		Gdx.app.debug("cat-engine", "def local " + cnst + " " + def);
	}

	/**
	 * Finishing a mission that getMission cannot find is only logged.
	 */
	private void FinishMission(Script script) {
		int missionId = script.getIntValue(0);
		Mission m = ScFuncLib.getMission(missionId);
		if (m != null) {
			m.finishMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
		}
	}

	private void DropMission(Script script) {
		int missionId = script.getIntValue(0);
		Mission m = ScFuncLib.getMission(missionId);
		if (m != null) {
			m.dropMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
		}
	}

	private void Goto(Script script) {
		int lineNum = script.getIntValue(0);
		GotoLine(script, lineNum);
	}

	private void GotoLine(Script script, int lineNum) {
		script.currentScriptLine = lineNum - 1;
	}

	/**
	 * Jumps when the value is at most the operand. The name is tried as a variable, then an item,
	 * then a mission state, and a name that matches none of them always jumps.
	 */
	private void JMB(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			if (con.getValue() <= var) {
				GotoLine(script, jump);
			}
		} else {
			Item i = ScFuncLib.getItem(param);

			if (i != null) {
				if (i.getValue() <= var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state <= var) {
						GotoLine(script, jump);
					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Jumps unless the value equals the operand: with x = 3 and operand 3 the script falls
	 * through, with x = 4 it jumps. The lookup order and the jump on an unknown name are the same
	 * as in JMB.
	 */
	private void JME(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);

		Const con = ScFuncLib.getVar(script, param);

		if (con != null) {
			if (con.getValue() != var) {
				GotoLine(script, jump);
			}
		} else {
			Item i = ScFuncLib.getItem(param);
			if (i != null) {
				if (i.getValue() != var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state != var) {
						GotoLine(script, jump);
					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Jumps when the value is at least the operand, with the same lookup order as JMB.
	 */
	private void JMS(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue() + "?"
					+ var);
			if (con.getValue() >= var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line "
						+ script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);

			if (i != null) {
				if (i.getValue() >= var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state >= var) {
						GotoLine(script, jump);
					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Jumps when the value equals the operand, the opposite of JME.
	 */
	private void JMNE(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue()
					+ "?" + var);
			if (con.getValue() == var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line "
						+ script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);

			if (i != null) {
				if (i.getValue() == var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state == var) {
						GotoLine(script, jump);
					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Jumps when the value is strictly greater than the operand.
	 */
	private void JMNB(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue()
					+ "?" + var);
			if (con.getValue() > var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line "
						+ script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);

			if (i != null) {
				if (i.getValue() > var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state > var) {
						GotoLine(script, jump);
					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	/**
	 * Jumps when the value is strictly less than the operand.
	 */
	private void JMNS(Script script) {
		String param = script.getStrValue(0);
		int var = script.getIntValue(0);
		int jump = script.getIntValue(1);
		Gdx.app.debug("cat-engine", "jms " + param + " " + var + " " + jump);

		Const con = ScFuncLib.getVar(script, param);
		if (con != null) {
			Gdx.app.debug("cat-engine", con.name + "=" + con.getValue()
					+ "?" + var);
			if (con.getValue() < var) {
				GotoLine(script, jump);
				Gdx.app.debug("cat-engine", "jump to line "
						+ script.currentScriptLine);
			}
		} else {
			Item i = ScFuncLib.getItem(param);

			if (i != null) {
				if (i.getValue() < var) {
					GotoLine(script, jump);
				}
			} else {
				Mission m = ScFuncLib.getMission(param);
				if (m != null) {
					if (m.state < var) {
						GotoLine(script, jump);
					}
				} else {
					GotoLine(script, jump);
				}
			}
		}
	}

	private void LoadEnemy(Script script) {
		int actionPattern = script.getIntValue(0);
		int energyLevel = script.getIntValue(1);
		int objIndex = script.getIntValue(2);
		// The tip index passed on is always 0, whatever the script holds.
		int tipIndex = 0;
		ScFuncLib.loadEnemy(game.mm, actionPattern, energyLevel, objIndex,
				tipIndex);

	}

	/**
	 * Int operands are type, x, y, width, height, passable flag, npc id and quick flag; the string
	 * is a script name relative to Sys.scriptRoot.
	 */
	private void LoadEvent(Role owner, Script script) {
		int type = script.getIntValue(0);
		int x = script.getIntValue(1);
		int y = script.getIntValue(2);
		int width = script.getIntValue(3);
		int height = script.getIntValue(4);

		// If either coordinate is -1, tiles are drawn until pass[y][x] is 0, with x below half of
		// tileXSum and y below half of tileYSum; a 40-tile-wide map gives x up to 19.
		if (x == -1 || y == -1) {
			x = Tool.getRandom() % (game.mm.map.tileXSum >> 1);
			y = Tool.getRandom() % (game.mm.map.tileYSum >> 1);
			while (game.mm.map.pass[y][x] != 0) {
				x = Tool.getRandom() % (game.mm.map.tileXSum >> 1);
				y = Tool.getRandom() % (game.mm.map.tileYSum >> 1);
			}
			Gdx.app.debug("cat-engine", "x=" + x + " y=" + y);
		}
		String scriptName = Sys.scriptRoot + script.getStrValue(0);

		boolean passable = ((script.getIntValue(5) == 0) ? false
				: true);

		int npcId = script.getIntValue(6);

		boolean isQuick = (((script.getIntValue(7))) != 0 ? true : false);

		ScFuncLib.loadEvent(game.mm.map, x, y, width, height, type,
				passable, scriptName, npcId, isQuick);
		Gdx.app.debug("cat-engine", scriptName);
	}

	private void LoadMap(Script script) {
		String fileName = script.getStrValue(0);
		int bornX = script.getIntValue(0);
		int bornY = script.getIntValue(1);

		ScFuncLib.loadMap(game, fileName, bornX, bornY);
	}

	/**
	 * Sets raw movement offsets on the role and makes it currOwner, so non-multi scripts wait
	 * until it is no longer in a path.
	 */
	private void MoveChr(Script script) {
		int no = script.getIntValue(0);
		Role owner = game.mm.map.roleList.getRole(no);
		currOwner = owner;
		currOwner.moveX = script.getIntValue(1);
		currOwner.moveY = script.getIntValue(2);
	}

	private void MoveFocus(Script script) {
		ScFuncLib.moveFocus(game, script.getIntValue(0),
				script.getIntValue(1));

		Gdx.app.debug("cat-engine", "Global.focusMoveX=" + Global.focusMoveX);
		Gdx.app.debug("cat-engine", "Global.focusMoveY=" + Global.focusMoveY);

	}

	/**
	 * Starts the countdown that runScript uses up before running the next line; code 13 also stops
	 * quick-script recursion.
	 */
	private void Pause(Script script) {
		int pauseTime = script.getIntValue(0);
		script.isPaused = true;
		script.pauseTime = pauseTime;
	}

	private void PutMission(Script script) {
		int missionId = script.getIntValue(0);

		Mission m = ScFuncLib.getMission(missionId);

		// A mission is handed out only while its state is 0; otherwise the command is only logged.
		if (m.state == 0) {
			m.putMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：已经领取任务！");
		}
	}

	/**
	 * Waits for a key by stepping the line back, so the increment in runScript reruns this line.
	 * With listed key codes only those keys are accepted; with none, any non-zero key is. The key
	 * is stored in the variable named by ScGlobalVars.vars[0]; with keys [5, 8] and scanKey 8 that
	 * variable becomes 8.
	 */
	private void Scan(Script script) {
		int sum = script.intScript[script.currentScriptLine].length;
		Global.scaning = true;
		if (sum != 0) {
			int[] keyCode = new int[sum];
			for (int i = 0; i < keyCode.length; i++) {
				keyCode[i] = script.getIntValue(i);
			}
			boolean rightKey = false;
			for (int i = 0; i < keyCode.length; i++) {
				if (Global.scanKey == keyCode[i]) {
					rightKey = true;
				}
			}
			if (!rightKey) {
				// Offsets the increment after dispatch, so this same line runs again on the next
				// step.
				script.currentScriptLine--;
			} else {

				int intParam = Global.scanKey;

				Const con = ScFuncLib.getVar(script, ScGlobalVars.vars[0]);
				if (con == null) {
					con = new Const(ScGlobalVars.vars[0], intParam);
				} else {
					con.setValue(intParam);
				}

				Global.sconst.put(ScGlobalVars.vars[0], con);
				Global.scaning = false;

				Global.scanKey = 0;
			}
		} else {
			if (Global.scanKey != 0) {
				int intParam = Global.scanKey;

				Const con = ScFuncLib.getVar(script, ScGlobalVars.vars[0]);
				if (con == null) {
					con = new Const(ScGlobalVars.vars[0], intParam);
				} else {
					con.setValue(intParam);
				}

				Global.sconst.put(ScGlobalVars.vars[0], con);
				Global.scaning = false;

				Global.scanKey = 0;
			} else {
				script.currentScriptLine--;
			}
		}
		Gdx.app.debug("cat-engine", "scan key=" + Global.scanKey);
	}

	private void SetNpcDir(Script script) {
		int no = script.getIntValue(0);
		Role owner = game.mm.map.roleList.getRole(no);
		currOwner = owner;
		if (currOwner != null) {
			currOwner.setDirForce(script.getIntValue(1));
		}
	}

	private void SetNpcStatus(Script script) {
		int no = script.getIntValue(0);
		Role owner = game.mm.map.roleList.getRole(no);
		currOwner = owner;
		if (currOwner != null) {
			currOwner.status = (script.getIntValue(1));
		}
	}

	/**
	 * Coordinates are shifted by half a cell so the role is centred: with a cell width of 32,
	 * operand 64 puts x at 80. The old y is compared with the new y to tell sortSpr which way the
	 * role moved.
	 */
	private void SetNpcPos(Script script) {
		int no = script.getIntValue(0);
		Role owner = game.mm.map.roleList.getRole(no);
		currOwner = owner;
		if (currOwner != null) {
			float oldy = currOwner.y;

			Gdx.app.debug("cat-engine", "setpos owner=" + currOwner.id);

			currOwner.x = script.getIntValue(1)
					+ (game.mm.map.getCellWidth() >> 1);
			currOwner.y = script.getIntValue(2)
					+ (game.mm.map.getCellHeight() >> 1);

			game.mm.map.sortSpr(currOwner, oldy < currOwner.y);
			game.mm.map.needResetOffset = true;

			Gdx.app.debug("cat-engine", "setpos loc=" + currOwner.x + " "
					+ currOwner.y);

		}
	}

	/**
	 * The operand is an index into game.subSys.
	 */
	private void SetGameState(Script script) {
		int state = script.getIntValue(0);
		game.setCurrSys((SubSys) game.subSys.elementAt(state), -1, true, true, true);
		Gdx.app.debug("cat-engine", "不建议使用!");
	}

	/**
	 * The message is prefixed with "D" and, when npcId is not -1, with that NPC's name and a
	 * full-width colon; -1 means no speaker.
	 */
	private void ShowBoxMsg(Script script) {

		String text = script.getStrValue(0);
		int npcId = script.getIntValue(0);
		int type = script.getIntValue(1);
		ScFuncLib.showMsgBox(script, npcId, type, "D" + (npcId > -1 ? Global.npcList[npcId].name +
				"：" : "") + text);
	}

	private void ShowChoice(Script script) {
		String question = script.getStrValue(0);
		String yes = script.getStrValue(1);
		String no = script.getStrValue(2);

		ScFuncLib.showChoice(script, question, yes, no);
	}

	/**
	 * The first string is the question and every later string is one option.
	 */
	private void ShowList(Script script) {
		String question = script.getStrValue(0);
		String[] choice = new String[script.strScript[script.currentScriptLine].length - 1];
		for (int i = 0; i < choice.length; i++) {
			choice[i] = script.getStrValue(i + 1);
		}
		ScFuncLib.showListChoice(script, question, choice);
	}

	private void ShowStory(Script script) {
		ScFuncLib.showStory(game, script);
	}

	/**
	 * Turns a cell-centred target into offsets from the role's current position. With a cell width
	 * of 32, target operand 64 and current x 50, moveX becomes 30.
	 */
	private void SetCharLoc(Script script) {

		int no = script.getIntValue(0);
		Role owner = game.mm.map.roleList.getRole(no);
		currOwner = owner;
		if (currOwner != null) {

			int x = script.getIntValue(1)
					+ (game.mm.map.getCellWidth() >> 1);
			int y = script.getIntValue(2)
					+ (game.mm.map.getCellHeight() >> 1);

			float iXDist = x - currOwner.x;
			float iYDist = y - currOwner.y;

			currOwner.moveX = iXDist;
			currOwner.moveY = iYDist;
			Gdx.app.debug("cat-engine", "move x=" + iXDist + " y=" + iYDist);
		}
	}

	/**
	 * Passes a cell-centred target to ScFuncLib.walkNpc instead of setting offsets directly.
	 */
	private void WalkNPC(Script script) {

		int no = script.getIntValue(0);
		Role owner = game.mm.map.roleList.getRole(no);
		currOwner = owner;
		if (currOwner != null) {
			int x = script.getIntValue(1)
					+ (game.mm.map.getCellWidth() >> 1);
			int y = script.getIntValue(2)
					+ (game.mm.map.getCellHeight() >> 1);

			ScFuncLib.walkNpc(currOwner, x, y);
		}
	}

	public void setExtendScInterface(ExtendScInterface extendScInterface) {
		this.extend = extendScInterface;
	}

	private void ExtendCmd(Script script) {
		if (extend != null) {
			extend.execute(script);
		} else {
			Gdx.app.debug("cat-engine", "无扩展接口！");
		}
	}

	/**
	 * Reads the layout written by save: a byte count, then for each script a short owner id, a UTF
	 * file name and a short line. Scripts come through LoadScript, so cached objects are reused,
	 * and they are appended without resetScript or a first step, unlike regScript.
	 */
	@Override
	public void load(DataInputStream din) throws IOException {
		int monitorScriptSum = din.readByte();
		for (int i = 0; i < monitorScriptSum; i++) {
			Role owner = game.mm.map.roleList.getRole(din.readShort());
			String filename = din.readUTF();
			Script sc = ScInterPreter.LoadScript(filename, owner, false);
			sc.currentScriptLine = din.readShort();
			sc.isMonitorScript = sc.alive = true;
			scriptList.addElement(sc);
		}
	}

	/**
	 * Monitor scripts are counted in a first pass because the count, written as one byte, must
	 * come before their entries.
	 */
	@Override
	public void save(DataBase dataBase) {
		int monitorScriptSum = 0;
		for (int i = 0; i < scriptList.size(); i++) {
			Script sc = scriptList.elementAt(i);
			if (sc.isMonitorScript) {
				monitorScriptSum++;
			}
		}
		dataBase.putByte((byte) monitorScriptSum);
		for (int i = 0; i < scriptList.size(); i++) {
			Script sc = scriptList.elementAt(i);
			if (sc.isMonitorScript) {
				dataBase.putShort(sc.owner.id);
				dataBase.putUTF(sc.name);
				dataBase.putShort(sc.currentScriptLine);
			}
		}
	}

}
