/*
 * Broadcasts every input event to all registered processors in registration order. The processors'
 * return values are ignored and every method returns false, so the caller always sees the event as
 * unhandled and one processor cannot stop the others from receiving it.
 */
package com.brivavan.android;

import com.badlogic.gdx.InputProcessor;

import java.util.Vector;

public class MultiInputProcessor implements InputProcessor {
	/**
	 * Duplicates are allowed, and a processor registered twice gets each event twice.
	 * Vector.remove drops only the first match.
	 */
	private Vector<InputProcessor> processorsList = new Vector<InputProcessor>();

	public void registerInputProcessor(InputProcessor processor) {
		processorsList.add(processor);
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		processorsList.remove(processor);
	}

	@Override
	public boolean keyDown(int keycode) {
		// The size is read on every pass, so a processor registered during dispatch also gets the
		// current event. A processor removed during dispatch shifts the later ones, and the next
		// one is skipped.
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).keyDown(keycode);
		}
		return false;

	}

	@Override
	public boolean keyTyped(char character) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).keyTyped(character);
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).keyUp(keycode);
		}
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).scrolled(amountX, amountY);
		}
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).touchDown(x, y, pointer, button);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).touchDragged(x, y, pointer);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).mouseMoved(x, y);
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		for (int i = 0; i < processorsList.size(); i++) {
			processorsList.get(i).touchUp(x, y, pointer, button);
		}
		return false;
	}

}
