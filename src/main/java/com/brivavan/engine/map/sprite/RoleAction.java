/*
 * Action state constants for roles: standing and moving.
 */
package com.brivavan.engine.map.sprite;

/**
 * 
 * 精灵状态常量：动作
 *
 */
public interface RoleAction {

	int STAND = 0;
	int MOVE = 1;
}
