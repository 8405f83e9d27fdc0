/*
 * Three parallel tables of 81 entries each, indexed by command number. They hold each command's
 * name and how many string and integer arguments it carries in the script file. Index 71,
 * ExtendCmd, has -1 in both count tables.
 */
package com.brivavan.engine.script;

/**
 * 脚本指令表：指令名（调试输出用）及每条指令在.sc文件中携带的字符串、整数参数个数（-1表示个数存于文件中）
 */
public interface ScCmdList {

	String[] cmdNames = { "DefConst", "JME", "JMB", "JMS", "Calc", "SetNpcPos", "MoveChr", "SetNpcDir",
			"SetCharLoc", "ShowBoxMsg", "CloseBoxMsg", "ShowStory", "CloseStory", "Pause", "Goto",
			"ShowList", "CloseList", "ShowChoice", "CloseChoice", "Scan", "PutMission", "FinishMission",
			"SetGameState", "LoadEnemy", "LoadEvent", "Nop25", "MoveFocus", "LoadMap", "SetNpcStatus",
			"Nop29", "Random", "AddTeam", "RemoveTeam", "SaveGame", "LoadGame", "ShowInfo", "NextNotify",
			"EnterShop", "PlayAnim", "SetMapSpriteVisible", "PlaySound", "StopSound", "SetNpcVisible",
			"FocusNpc", "SetNpcEmo", "PressKey", "WalkNPC", "DropMission", "SwitchHero", "QuickScript",
			"SetWeather", "Trailer", "End", "SetNpcAI", "GameFinish", "Revive", "GameOver", "AddBullet",
			"BlackScreen", "PlayUIAnim", "DefInt", "Push", "Pop", "Return", "GetAttr", "GetHeroAttr",
			"InMethod", "DelConst", "Shock", "Splash", "ShutDownMap", "ExtendCmd", "SetSceneSize",
			"JMNE", "StopUIAnim", "SetCameraLoc", "JMNS", "JMNB", "LoadMonitorScript", "LockHero",
			"NpcPlayAction" };

	/**
	 * A -1 here (Calc at 4, ShowList at 15, ExtendCmd at 71) means the string count is stored in
	 * the file. ShowChoice at 17, for example, carries three strings and no integers.
	 */
	int[] strVarSum = { 1, 1, 1, 1, -1, 0, 0, 0, 0, 1, // 0-9
			0, 2, 0, 0, 0, -1, 0, 3, 0, 0, // 10-19
			0, 0, 0, 0, 1, 0, 0, 1, 0, 0, // 20-29
			1, 0, 0, 0, 0, 1, 0, 0, 1, 0, // 30-39
			1, 0, 0, 0, 0, 0, 0, 0, 0, 0, // 40-49
			0, 1, 0, 0, 0, 0, 0, 1, 0, 2, // 50-59
			1, 1, 1, 0, 0, 1, 0, 1, 0, 2, // 60-69
			0, -1, 0, 1, 1, 0, 1, 1, 1, 0, // 70-79
			0 };

	/**
	 * The same -1 rule applies (Scan at 19, EnterShop at 37, ExtendCmd at 71). LoadEvent at 24,
	 * for example, carries one string and eight integers, and AddBullet at 57 carries one string
	 * and eleven integers.
	 */
	int[] intVarSum = { 1, 2, 2, 2, 0, 3, 3, 2, 3, 2, // 0-9
			0, 0, 0, 1, 1, 0, 0, 0, 0, -1, // 10-19
			1, 1, 1, 3, 8, 0, 2, 2, 2, 0, // 20-29
			2, 1, 1, 0, 1, 1, 0, -1, 6, 3, // 30-39
			1, 0, 2, 1, 2, 1, 3, 1, 1, 1, // 40-49
			3, 0, 0, 2, 0, 0, 0, 11, 1, 5, // 50-59
			1, 0, 0, 0, 0, 1, 0, 0, 2, 1, // 60-69
			1, -1, 4, 2, 0, 2, 2, 2, 0, 1, // 70-79
			3 };
}
