/*
 * Implements SubSys with every method empty, so it can fill any subsystem slot while doing
 * nothing. Its logic, painting, input, lifecycle, load and save calls all return at once.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class NullSystem implements SubSys {

    public void logic() {
    }

    public void paint(Graphics g, float transX, float transY) {
    }

    public void paintHUD(Graphics g) {
    }

    public void init() {
    }

    /**
     * Nothing is read here, so the stream position stays where it was for any caller that keeps
     * reading din afterwards.
     */
    public void load(DataInputStream din) throws IOException {
    }

    public void save(DataBase db) {
    }

    public void clear() {
    }

    public void pointerDragged(float x, float y, int pointer) {
    }

    public void pointerReleased(float x, float y, int pointer) {
    }

    public void pointerPressed(float x, float y, int pointer) {
    }

    public void HUDPointerDragged(float x, float y, int pointer) {
    }

    public void HUDPointerReleased(float x, float y, int pointer) {
    }

    public void HUDPointerPressed(float x, float y, int pointer) {
    }


    public void pause() {

    }

    public void resume() {

    }



	 @Override
	 public void keyDown(int keyCode) {

	 }

	 @Override
	 public void keyTyped(char character) {

	 }

	 @Override
	 public void keyUp(int keyCode) {

	 }

}
