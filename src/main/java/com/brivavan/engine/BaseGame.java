/*
 * Gives games a shared input layer: key and pointer events are recorded into static fields of
 * Global and into its own static key state, and painting is delegated to a subclass's render.
 * Pressed keys become bit flags OR-ed into curKeyCode and are kept in an ordered no-duplicate
 * list, so that when a key is released, Global.keyState falls back to the most recently pressed
 * key still held.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * The constructor sets the scene size to the screen size, so Global.scrWidth and scrHeight must be
 * set before any game is constructed.
 */
public abstract class BaseGame implements Engine {

	public static boolean keyPressed = false;
	public static int curKeyCode = 0;

	public BaseGame() {
		Global.sceneWidth = Global.scrWidth;
		Global.sceneHeight = Global.scrHeight;
	}

	@Override
	public void paint(Graphics g) {
		render(g);
	}

	public abstract void render(Graphics g);

	/**
	 * Maps the negative codes -1 to -7 onto the direction, fire and soft keys, and the characters
	 * 0-9, * and # onto digit flags; anything else gives KEY_NULL, whose bit is set on press and
	 * cleared on release.
	 */
	protected int convertKey(int key) {
		switch (key) {
		case -1:
			return BaseGame.KEY_UP;
		case -2:
			return BaseGame.KEY_DOWN;
		case -3:
			return BaseGame.KEY_LEFT;
		case -4:
			return BaseGame.KEY_RIGHT;
		case -5:
			return BaseGame.KEY_FIRE;
		case -6:
			return BaseGame.KEY_SOFT_LEFT;
		case -7:
			return BaseGame.KEY_SOFT_RIGHT;

		case '0':
			return BaseGame.KEY_0;
		case '1':
			return BaseGame.KEY_1;
		case '2':
			return BaseGame.KEY_2;
		case '3':
			return BaseGame.KEY_3;
		case '4':
			return BaseGame.KEY_4;
		case '5':
			return BaseGame.KEY_5;
		case '6':
			return BaseGame.KEY_6;
		case '7':
			return BaseGame.KEY_7;
		case '8':
			return BaseGame.KEY_8;
		case '9':
			return BaseGame.KEY_9;
		case '*':
			return BaseGame.KEY_STAR;
		case '#':
			return BaseGame.KEY_POUND;
		}
		return BaseGame.KEY_NULL;
	}

	/**
	 * Each constant is a distinct power of two so several held keys can share one int; holding '1'
	 * and up gives 2 | 4096 = 4098.
	 */
	public static final int KEY_0 = 1;
	public static final int KEY_1 = 2;
	public static final int KEY_2 = 4;
	public static final int KEY_3 = 8;
	public static final int KEY_4 = 16;
	public static final int KEY_5 = 32;
	public static final int KEY_6 = 64;
	public static final int KEY_7 = 128;
	public static final int KEY_8 = 256;
	public static final int KEY_9 = 512;
	public static final int KEY_POUND = 2048;
	public static final int KEY_STAR = 1024;
	public static final int KEY_UP = 4096;
	public static final int KEY_DOWN = 8192;
	public static final int KEY_LEFT = 16384;
	public static final int KEY_RIGHT = 32768;
	public static final int KEY_FIRE = 65536;
	public static final int KEY_SOFT_RIGHT = 131072;
	public static final int KEY_SOFT_LEFT = 262144;
	public static final int KEY_NULL = 524288;

	/**
	 * Holds the keys currently down, oldest first and without duplicates.
	 */
	static java.util.Vector tempKey = new java.util.Vector();;

	@Override
	@Deprecated
	public void keyPressed(int key) {

		key = Global.standardKey(key);

		keyPressed = true;
		// While Global.scaning is set, the key is recorded only as scanKey, and curKeyCode and
		// tempKey are left untouched.
		if (Global.scaning) {
			Global.scanKey = key;
		} else {
			Integer k = new Integer(key);
			if (!tempKey.contains(k)) {
				tempKey.addElement(k);
			}
			Global.keyState = key;

			curKeyCode |= convertKey(key);
		}
	}

	@Override
	@Deprecated
	public void keyReleased(int key) {
		key = Global.standardKey(key);
		curKeyCode &= ~convertKey(key);
		tempKey.removeElement(new Integer(key));
		// Example: press A, press B, release B, and keyState returns to A; once the last key is
		// released, Global.resetKeyState runs.
		reverseKeyState();
	}

	public void reverseKeyState() {
		if (!tempKey.isEmpty()) {
			Integer i = (Integer) tempKey.lastElement();
			Global.keyState = i.intValue();
		} else {
			Global.resetKeyState();
		}
	}

	@Override
	public void pointerPressed(float x, float y, int id) {
		Global.pressX = x;
		Global.pressY = y;
		Global.currX = x;
		Global.currY = y;
		Global.dragged = false;
		Global.pointerPressed = true;
	}

	@Override
	public void pointerReleased(float x, float y, int id) {
		Global.releaseX = x;
		Global.releaseY = y;
		// The value -1 marks that no pointer is down; pointerDragged copies it into lastX and
		// lastY if a drag arrives before a new press.
		Global.currX = -1;
		Global.currY = -1;
		Global.pointerPressed = false;
	}

	@Override
	public void pointerDragged(float x, float y, int id) {
		// The previous position is saved before being overwritten, so callers can take currX -
		// lastX as the movement of this drag step.
		Global.lastX = Global.currX;
		Global.lastY = Global.currY;
		Global.currX = x;
		Global.currY = y;
		Global.dragged = true;
	}

	/**
	 * The HUD handlers keep a separate coordinate set from the scene handlers, but unlike those
	 * they do not touch the pressed or dragged flags.
	 */
	public void HUDPointerPressed(float x, float y, int id) {
		Global.HUDpressX = x;
		Global.HUDpressY = y;
		Global.HUDcurrX = x;
		Global.HUDcurrY = y;
	}

	public void HUDPointerReleased(float x, float y, int id) {
		Global.HUDReleasedX = x;
		Global.HUDReleasedY = y;
		Global.HUDcurrX = -1;
		Global.HUDcurrY = -1;
	}

	public void HUDPointerDragged(float x, float y, int id) {
		Global.HUDlastX = Global.HUDcurrX;
		Global.HUDlastY = Global.HUDcurrY;
		Global.HUDcurrX = x;
		Global.HUDcurrY = y;
	}

}
