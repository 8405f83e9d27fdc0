/*
 * Implements every SubSys callback as an empty method, so a subsystem can extend it and override
 * only the lifecycle, drawing, input or persistence hooks it needs.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseSystem implements SubSys {

	@Override
	public void logic() {
		
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		
	}

	@Override
	public void paintHUD(Graphics g) {
		
	}

	@Override
	public void clear() {
		
	}

	/**
	 * This reads nothing from the stream, so a subclass that saves data must override both load
	 * and save to keep the stream aligned.
	 */
	@Override
	public void load(DataInputStream dis) throws IOException {
		
	}

	@Override
	public void save(DataBase db) {
		
	}

	@Override
	public void pointerDragged(float _currX, float _currY, int id) {
		
	}

	@Override
	public void pointerPressed(float _currX, float _currY, int id) {
		
	}

	@Override
	public void pointerReleased(float _currX, float _currY, int id) {
		
	}

	@Override
	public void HUDPointerDragged(float _currX, float _currY, int id) {
		
	}

	@Override
	public void HUDPointerPressed(float _currX, float _currY, int id) {
		
	}

	@Override
	public void HUDPointerReleased(float _currX, float _currY, int id) {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void keyUp(int keycode) {
		
	}

	@Override
	public void keyDown(int keycode) {
		
	}

	@Override
	public void keyTyped(char charactor) {
		
	}

}
