/*
 * Defines the contract a game exposes to its platform host: painting and repaint requests, a logic
 * tick, pointer and key input, and the init, pause, resume, stop and clear lifecycle calls.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

public interface Engine {

	public void paint(Graphics g);

	public void repaint();

	public void logic();

	public boolean isPaused();

	public void pointerReleased(float x, float y, int id);

	public void pointerPressed(float x, float y, int id);

	public void pointerDragged(float x, float y, int id);

	public void setPlatform(Platform platform);

	public void keyPressed(int key);

	public void keyReleased(int key);

	public void init();

	public void clear();

	public void stop();

	public void pause();

	public void resume();

}
