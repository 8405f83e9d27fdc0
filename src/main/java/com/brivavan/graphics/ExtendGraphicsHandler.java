/*
 * Contract for drawing text with an ExtendFontHandler onto a Graphics at an anchored position.
 */
package com.brivavan.graphics;

import com.brivavan.j2me.lcdui.Graphics;

public interface ExtendGraphicsHandler {
	void drawString (Graphics g, ExtendFontHandler font, String text, float x, float y, int anchor);
}
