/*
 * Font contract giving a texture region per character, a string's width and a height.
 */
package com.brivavan.graphics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface ExtendFontHandler {
	public TextureRegion getFontImage(char c);
	public float getWidth (String str);
	public float getHeight ();
}
