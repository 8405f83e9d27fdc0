/*
 * Cover subsystem driven by the game loop: logic and paint both switch on the state field over the
 * seven STATE_ constants, and a value outside 0x00 to 0x06 does nothing. No method here assigns
 * state, so it starts at its default 0, STATE_LOGO. The remaining SubSys callbacks for input, HUD,
 * persistence and lifecycle do no work.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class LOLCover implements SubSys {

	public static final int STATE_LOGO = 0x00;
	public static final int STATE_MAINMENU = 0x01;
	public static final int STATE_HELP = 0x02;
	public static final int STATE_ABOUT = 0x03;
	public static final int STATE_SHOP = 0x04;
	public static final int STATE_RECORDSELECT = 0x05;
	public static final int STATE_LEVELSELECT = 0x06;
	public int state;
	public SimpleGame game;

	public LOLCover(SimpleGame g) {
		this.game = g;
	}

	@Override
	public void logic() {
		// Only STATE_LOGO dispatches to a handler; every other state does no per-frame logic.
		switch (state) {
		case STATE_LOGO:
			case_state_logo();
			break;
		case STATE_MAINMENU:
			break;
		case STATE_HELP:
			break;
		case STATE_ABOUT:
			break;
		case STATE_SHOP:
			break;
		case STATE_RECORDSELECT:
			break;
		case STATE_LEVELSELECT:
			break;
		}
	}

	private void case_state_logo() {

	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		// Each state has its own draw method; offsetX and offsetY are not passed on.
		switch (state) {
		case STATE_LOGO:
			draw_state_logo(g);
			break;
		case STATE_MAINMENU:
			draw_state_mainmenu(g);
			break;
		case STATE_HELP:
			draw_state_help(g);
			break;
		case STATE_ABOUT:
			draw_state_about(g);
			break;
		case STATE_SHOP:
			draw_state_shop(g);
			break;
		case STATE_RECORDSELECT:
			draw_state_recordselect(g);
			break;
		case STATE_LEVELSELECT:
			draw_state_levelselect(g);
			break;
		}
	}

	@Override
	public void paintHUD(Graphics g) {

	}

	private void draw_state_logo(Graphics g) {

	}

	private void draw_state_mainmenu(Graphics g) {

	}

	private void draw_state_help(Graphics g) {

	}

	private void draw_state_about(Graphics g) {

	}

	private void draw_state_shop(Graphics g) {

	}

	private void draw_state_recordselect(Graphics g) {

	}

	private void draw_state_levelselect(Graphics g) {

	}

	@Override
	public void init() {
	}

	@Override
	public void clear() {
	}

	@Override
	public void save(DataBase db) {
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void pointerPressed(float x, float y, int pointer) {

	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {

	}

	/**
	 * Same mapping as BaseStage but for a fixed 800x480 screen: (0,0) gives (-40,24) and (800,480)
	 * gives (40,-24), spanning an 80 by 48 world view.
	 */
	public Vector2 gdxCoordinateToBox2D(float x, float y) {
		final float K = 10.0f;
		return new Vector2(x / K - 800 / (2 * K), 480 / (2 * K) - y / K);
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {

	}

	@Override
	public void keyUp(int keycode) {

	}

	@Override
	public void keyDown(int keycode) {

	}

	@Override
	public void keyTyped(char character) {

	}

}
