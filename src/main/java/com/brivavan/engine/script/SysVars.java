/*
 * Indexes of system variables, with matching display labels and script names.
 */
package com.brivavan.engine.script;

public interface SysVars {
	int CURR_MAP = 0;
	int MONEY = 1;
	int LV = 2;
	int EXP = 3;

	String[] labels = { "当前地图编号", "金钱", "等级", "经验" };
	String[] vars = { "curMapNo", "money", "lv", "exp" };
}
