/*
 * Holds the engine's global configuration as static fields: language indices with matching
 * resource and folder suffixes, feature flags, resource directory paths built from rootSuffix,
 * values read from the setting file, and shared fonts. The paths are built once at class load and
 * rebuilt by setRootSuffix, which also adds the current language's folder suffix to fontRoot. So
 * setLanguage has to run before setRootSuffix if the font folder is to follow the language.
 * loadSetting reads the file named by setting, so it should come after any setRootSuffix call.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class Sys {
	/**
	 * Language indices; they index lanResSuffix, lanFolderSuffix and lanSupport, so adding a
	 * language needs an entry in all three arrays.
	 */
	public static final int EN = 0;
	public static final int CN_ZH = 1;
	public static final int CN_TW = 2;
	public static final int JA = 3;
	public static final int KO = 4;
	public static final int DE = 5;
	public static final int RU = 6;
	public static final int FR = 7;
	public static final int ES = 8;
	public static final int IT = 9;

	public static final boolean DEFAULT_ENABLE_FREE_ROTATE = false;

	public static boolean DEBUG_DRAW_ON = false;
	public static boolean DEFINE_J2ME = true;

	public static int ASTAR_DIRECT = 0;

	/**
	 * 动画帧时间单位（毫秒），修改本变量会改变所有动画的速度
	 */
	public static int FRAME_PER_MM = 50;

	/**
	 * 每毫秒增长值
	 */
	public static float DELTA = 0.05f;

	public static boolean Show_MapName = true;

	public static final int DIR4 = 0;

	public static final int DIR8 = 1;
	public static final int DIR2 = 2;

	public static final String roleTask = "Task";
	public static final String roleEmo = "Emo";

	public static final String mapLink = "Link";

	/**
	 * 阴影投在平台之下每一小单位则为1像素!y+值
	 */
	public static int SHADOW_DOWN_FIXPIX = -6;

	public static int alfLevel = 196;

	/**
	 * 是否开启雷达
	 */
	public static boolean ENABLE_RADAR = true;
	/**
	 * 是否开启头像
	 */
	public static boolean ENABLE_AVATAR = false;

	/**
	 * NPC是否允许碰撞,true则检测NPC与NPC的碰撞，否则之检测人物与NPC的碰撞，默认值false
	 */
	public static boolean NPC_COLLIDABLE = false;
	/**
	 * 是否开启NPC移动跟随人物，默认值true
	 */
	public static boolean ENABLE_REFRESHENEMY = true;

	/**
	 * 是否使用帧动作缓冲
	 */
	public static boolean USE_ACTION_BUF = true;

	/**
	 * 是否图片平滑过滤(平滑放大缩小)
	 */
	public static boolean antiAlias = false;

	/**
	 * 是否显示NPC底名称
	 */
	public static boolean NPC_SHOWNAME = true;

	/**
	 * 是否使用byte记录层
	 */
	public static boolean BYTE_LOGIC_MAP = true;

	/**
	 * NPC需要显示特殊标记的距离
	 */
	public static int NPC_CLOSE_DISTANCE = 32;

	public static String[] logString = new String[10];

	/**
	 * 是否自动连续发射子弹。如否，则只发一颗。
	 */
	public static boolean AUTO_FIRE = false;

	/**
	 * 弹夹发完子弹之后原地转身的模式。群鬼模式则需要无限子弹且开起自动连续发射子弹。
	 */
	public static boolean MODE_UNDEAD = false;

	/**
	 * 摄影机移动速度
	 */
	public static int cameraMoveStep = 10;

	public static int lan = 0;

	public static int defaultLanguage = 0;

	/**
	 * Only stores the index; paths already built, including fontRoot, keep the previous language
	 * until setRootSuffix runs again.
	 */
	public static void setLanguage(int lan) {
		Sys.lan = lan;
	}

	/**
	 * 附加资源,如地图，图片等
	 */
	public static String[] lanResSuffix = { "", "_cnzh.png", "_cntw.png",
			"_ja.png", "_ko.png", "_de.png", "_ru.png", "_fr.png", "_es.png",
			"_it.png" };

	/**
	 * Same suffixes as lanResSuffix without the extension; with root "td/rpg/" and lan CN_TW (2),
	 * setRootSuffix makes fontRoot "td/rpg/font_cntw/".
	 */
	public static String[] lanFolderSuffix = { "", "_cnzh", "_cntw", "_ja",
			"_ko", "_de", "_ru", "_fr", "_es", "_it" };

	/**
	 * One flag per language index; the static block marks EN as supported, and the others stay
	 * false until setSupportedLanguage marks them.
	 */
	public static boolean[] lanSupport = new boolean[10];
	static {
		lanSupport[0] = true;
	}

	/**
	 * Marks each given index and clears none; an index outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setSupportedLanguage(int... lan) {
		for (int i = 0; i < lan.length; i++) {
			lanSupport[lan[i]] = true;
		}
	}

	public static boolean isSupported(int lan) {
		return lanSupport[lan];
	}

	public static void setDefaultLanguage(int lan) {
		defaultLanguage = lan;
	}

	public static int getDefaultLanguage() {
		return defaultLanguage;
	}

	/**
	 * 默认RPG工程包跟目录
	 */
	public static String rootSuffix = "td/rpg/";

	/**
	 * Class-load values from the default root; unlike setRootSuffix, fontRoot here gets no
	 * language suffix.
	 */
	public static String modelRoot = rootSuffix + "model/";
	public static String avatarRoot = rootSuffix + "avatar/";
	public static String scriptRoot = rootSuffix + "script/";
	public static String spriteRoot = rootSuffix + "sprite/";
	public static String fontRoot = rootSuffix + "font/";
	public static String imgRoot = rootSuffix + "img/";
	public static String mapRoot = rootSuffix + "map/";
	public static String defRoot = rootSuffix + "def/";
	public static String soundRoot = rootSuffix + "sound/";
	public static String physicsRoot = rootSuffix + "physics/";
	public static String particleRoot = rootSuffix + "particle/";
	public static String sceneRoot = rootSuffix + "scene/";

	public static String infoRoot = rootSuffix;

	public static String addPngRoot = rootSuffix + "add/";

	public static String uiRoot = rootSuffix + "ui/";

	public static String xmlRoot = rootSuffix + "xml/";

	public static String setting = rootSuffix + "setting.ini";

	public static String rmsRoot = rootSuffix;
	public static String debugFile = rootSuffix + "debug.property";

	public static String initScript = "init";
	public static String initMap = "Map00";
	public static int initX = 0;
	public static int initY = 0;

	public static String defItem = "Item";
	public static String defMission = "Mission";
	public static String defNpc = "Npc";
	public static String defEnemy = "Enemy";

	/**
	 * Subfolder names are appended directly, so the suffix must end with "/", e.g. "game/" gives
	 * mapRoot "game/map/".
	 */
	public static void setRootSuffix(String suffix) {
		rootSuffix = suffix;

		modelRoot = rootSuffix + "model/";
		avatarRoot = rootSuffix + "avatar/";
		scriptRoot = rootSuffix + "script/";
		spriteRoot = rootSuffix + "sprite/";
		fontRoot = rootSuffix + "font" + lanFolderSuffix[lan] + "/";
		imgRoot = rootSuffix + "img/";
		mapRoot = rootSuffix + "map/";
		defRoot = rootSuffix + "def/";
		soundRoot = rootSuffix + "sound/";
		physicsRoot = rootSuffix + "physics/";
		particleRoot = rootSuffix + "particle/";
		sceneRoot = rootSuffix + "scene/";
		infoRoot = rootSuffix;
		addPngRoot = rootSuffix + "add/";

		uiRoot = rootSuffix + "ui/";

		xmlRoot = rootSuffix + "xml/";

		setting = rootSuffix + "setting.ini";

		rmsRoot = rootSuffix;
		debugFile = rootSuffix + "debug.property";

	}

	/**
	 * Reads the whole file, splits it into lines, splits each line on spaces and trims the tokens.
	 * Only the first two tokens of a line are used, and lines with fewer than two are skipped.
	 */
	public static void loadSetting() {
		try {
			DataInputStream din = Tool.getDataInputStream(setting);
			byte[] b = new byte[din.available()];
			din.read(b);
			din.close();
			// Lines must end in CRLF; with bare LF endings the whole file counts as one line and
			// only its first two tokens are read.
			String[] infos = Tool.split(new String(b), "\r\n");
			for (int i = 0; i < infos.length; i++) {
				String[] string = Tool.split(infos[i], " ");
				for (int j = 0; j < string.length; j++)
					string[j] = string[j].trim();

				if (string.length >= 2) {

					if (string[0].equals("item")) {
						defItem = string[1];

					} else if (string[0].equals("enemy")) {
						defEnemy = string[1];

					} else if (string[0].equals("mission")) {
						defMission = string[1];

					} else if (string[0].equals("npc")) {
						defNpc = string[1];

					} else if (string[0].equals("map")) {
						initMap = string[1];

					} else if (string[0].equals("initScript")) {
						initScript = string[1];

					} else if (string[0].equals("initX")) {
						// A non-numeric value throws NumberFormatException, which the IOException
						// handler does not catch, so the lines after it are not read.
						initX = Integer.parseInt(string[1]);

					} else if (string[0].equals("initY")) {
						initY = Integer.parseInt(string[1]);

					} else if (string[0].equals("debug")) {
						// Only the exact token "true" turns debug drawing on; any other value
						// turns it off.
						if (string[1].equals("true")) {
							DEBUG_DRAW_ON = true;
						} else {
							DEBUG_DRAW_ON = false;
						}
					}
					else if (string.length >= 2) {
						// Any other key is kept as a string, so a line "speed 3" makes
						// getIntProperty("speed") return 3; a repeated key keeps its last value.
						Gdx.app.debug("cat-engine", "put attr " + string[0] + " value " + string[1]);
						properties.put(string[0], string[1]);
					}

				}
			}
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	public static Hashtable properties = new Hashtable();

	/**
	 * 读取自定义属性
	 */
	public static String getStrProperty(String key) {
		return (String) properties.get(key);
	}
	/**
	 * A missing key passes null to parseInt, which throws NumberFormatException.
	 */
	public static int getIntProperty(String key) {
		return Integer.parseInt((String) properties.get(key));
	}
	public static Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Measured from the small system font; the width is that of one full-width CJK character.
	 */
	public static float fontHeight = font.getHeight();

	public static float fontWidth = font.charWidth('啊');

	public static Font fontLarge = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Font fontMedium = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font fontSmall = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static Font fontFree = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE * 2);
	public static Font fontBoldFree = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_LARGE * 2);
	public static Font fontItalicFree = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_ITALIC, Font.SIZE_LARGE * 2);
}
