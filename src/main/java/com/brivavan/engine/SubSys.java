/*
 * A contract for one mode of the game that SimpleGame drives while it is current: per-frame logic
 * and painting, clearing and setup when it is switched, and forwarded input.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.Saveable;
import com.brivavan.j2me.lcdui.Graphics;

public interface SubSys extends Saveable {

	void logic();

	/**
	 * x and y are the shake offsets from SimpleGame.render, or 0 when still.
	 */
	void paint(Graphics g, float x, float y);

	void paintHUD(Graphics g);

	void clear();

	void init();

	void pause();

	void resume();

	void pointerPressed(float x, float y ,int pointer);

	void pointerReleased(float x, float y ,int pointer);

	void pointerDragged(float x, float y ,int pointer);

	void HUDPointerPressed(float x, float y ,int pointer);

	void HUDPointerReleased(float x, float y ,int pointer);

	void HUDPointerDragged(float x, float y ,int pointer);

	void keyTyped(char character);

	void keyDown(int keycode);

	void keyUp(int keycode);

}
