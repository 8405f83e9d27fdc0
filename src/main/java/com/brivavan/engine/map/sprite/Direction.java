/*
 * Facing constants for sprites, used as switch cases by the AI movers.
 */
package com.brivavan.engine.map.sprite;

/**
 * 
 * 精灵状态常量：方向
 *
 */
public interface Direction {
	int UP = 1;
	int DOWN = 0;
	int LEFT = 2;
	int RIGHT = 3;
}
