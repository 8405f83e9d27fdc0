/*
 * A BaseSystem whose every lifecycle, drawing, storage and pointer hook has an empty body, so it
 * draws nothing, handles no input and saves or loads nothing. All it keeps is the game reference
 * passed in and an integer state that setState overwrites.
 */
package com.brivavan.engine.cover;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class CoverManager extends BaseSystem {

	public SimpleGame game;

	public int state;

	public CoverManager(SimpleGame game) {
		this.game = game;
	}

	@Override
	public void init() {

	}

	@Override
	public void logic() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		
	}

	public void paint(Graphics g) {

	}

	@Override
	public void paintHUD(Graphics g) {

	}

	/**
	 * Stores the value as given, with no range check and no other effect.
	 */
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void clear() {

	}

	@Override
	public void load(DataInputStream din) throws IOException {

	}

	@Override
	public void save(DataBase dataBase) {

	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {

	}

	@Override
	public void pointerPressed(float x, float y, int pointer) {
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {

	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {

	}

}
