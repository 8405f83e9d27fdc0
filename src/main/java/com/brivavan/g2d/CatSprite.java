/*
 * Sprite whose y is measured from the top of the screen; draw flips it to y-up as Global.scrHeight
 * minus height minus y, then restores it.
 */
package com.brivavan.g2d;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;

public class CatSprite extends Sprite {

	public CatSprite(TextureRegion textureRegion) {
		super(textureRegion);
	}

	@Override
	public void draw(Batch spriteBatch) {

		float orgY = getY();
		setPosition(getX(), (Global.scrHeight - getHeight() - getY()));
		super.draw(spriteBatch);
		setPosition(getX(), orgY);

	}
}
