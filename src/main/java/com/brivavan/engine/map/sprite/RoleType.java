/*
 * Role kind codes for hero, NPC and enemy, plus aliases of the Direction constants.
 */
package com.brivavan.engine.map.sprite;

/**
 * 
 * 精灵常量：主角、NPC、敌人
 *
 */
public interface RoleType {
	int HERO  = 0x01;
	int NPC = 0x02;
	int ENEMY = 0x03;
	int Down = Direction.DOWN;
	int Up = Direction.UP;
	int Left = Direction.LEFT;
	int Right = Direction.RIGHT;
}
