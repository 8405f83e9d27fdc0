package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A node of a {@link Stage}: position, size, rotation, scale and colour, drawing and touch input in its own
 * coordinates (y up, origin at its bottom left corner).
 */
public abstract class Actor {

	public float x;
	public float y;
	public float width;
	public float height;
	public float rotation;
	public float scaleX = 1;
	public float scaleY = 1;
	/**
	 * Its alpha is multiplied into the alpha a Group passes to its children.
	 */
	public final Color color = new Color(1, 1, 1, 1);

	/** Advances the actor by delta seconds. */
	public void act(float delta) {
	}

	public abstract void draw(SpriteBatch batch, float parentAlpha);

	/** @return this actor if x, y (its own coordinates) lie inside its bounds, else null */
	public Actor hit(float x, float y, boolean touchable) {
		// The right and top edges are outside, so x == width misses. touchable is not consulted.
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/** @return true to take the touch: its drags and its release then come to this actor */
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchDragged(float x, float y, int pointer) {
	}

	public void touchUp(float x, float y, int pointer) {
	}

	/** A move of the mouse with no button down; @return true to stop it going to the actors below */
	public boolean mouseMoved(float x, float y) {
		return false;
	}

	public void setScale(float scaleXY) {
		scaleX = scaleY = scaleXY;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
}
