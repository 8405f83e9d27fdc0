package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Vector;

/**
 * An actor holding other actors; offers each touch and mouse move to its children from the topmost down, the first
 * that takes a touch gets its drags and its release.
 */
public class Group extends Actor {

	/**
	 * Drawn in insertion order, so the last actor added is on top and is offered touches first.
	 */
	private final Vector<Actor> children = new Vector<Actor>();

	/**
	 * Indexed by pointer, so only pointers 0 to 19 are handled.
	 */
	private final Actor[] focus = new Actor[20];
	private final Vector2 point = new Vector2();

	public void addActor(Actor actor) {
		children.add(actor);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).draw(batch, parentAlpha * color.a);
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			toChildCoordinates(child, x, y, point);
			if (child.touchDown(point.x, point.y, pointer)) {
				focus[pointer] = child;
				return true;
			}
		}
		return false;
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		// Drags and the release go to the child that took the touch, even when they fall outside
		// its bounds.
		Actor child = focus[pointer];
		if (child != null) {
			toChildCoordinates(child, x, y, point);
			child.touchDragged(point.x, point.y, pointer);
		}
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		Actor child = focus[pointer];
		if (child != null) {
			// Cleared first, so the next touch on this pointer starts a fresh search.
			focus[pointer] = null;
			toChildCoordinates(child, x, y, point);
			child.touchUp(point.x, point.y, pointer);
		}
	}

	@Override
	public boolean mouseMoved(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			toChildCoordinates(child, x, y, point);
			if (child.mouseMoved(point.x, point.y)) return true;
		}
		return false;
	}

	/** Turns x, y of the child's parent into the child's own coordinates. */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		x -= child.x;
		y -= child.y;
		if (child.rotation != 0) {
			float cos = MathUtils.cosDeg(child.rotation);
			float sin = MathUtils.sinDeg(child.rotation);
			float rx = x * cos + y * sin;
			y = -x * sin + y * cos;
			x = rx;
		}
		out.set(x / child.scaleX, y / child.scaleY);
	}
}
