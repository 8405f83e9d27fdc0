/*
 * Index codes, labels and names of script globals, plus fight-result values.
 */
package com.brivavan.engine.script;

public interface ScGlobalVars {
	int INPUT = 0;
	int FIGHT_RESULT = 1;
	int CHOICE = 2;
	
	int FIGHT_RESET = 0;
	int FIGHT_ENEMYDEAD = 1;
	int FIGHT_HERODEAD = 2;

	String[] labels = { "输入", "战斗结果", "选项" };
	String[] vars = { "input", "fightResult", "choice" };
}
