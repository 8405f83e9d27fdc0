/*
 * Hook run with the current Script for the game's own script command.
 */
package com.brivavan.engine.script;

/**
 * 游戏自定义的脚本指令（指令71）
 */
public interface ExtendScInterface {
	void execute(Script script);
}
