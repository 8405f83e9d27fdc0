/*
 * Draws strings directly through Painter, or through prebuilt CatBitmapFontCache objects held in
 * one static map when Global.cacheFont is set. Each distinct combination of text, font size,
 * position, anchor and color gets its own cache entry. The entry is built once and redrawn on
 * later calls, and entries stay until releaseFontCache clears them all.
 */
package com.brivavan.gdx.graphics.g2d;

import com.brivavan.engine.Global;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.HashMap;

public class CatBitmaoFontCacheInstance {

    public static HashMap<String, CatBitmapFontCache> cache = new HashMap<String, CatBitmapFontCache>();

    public static final void drawString(Graphics g, String str, float x, float y, int Anchor, int color, Font font) {
        if (Global.cacheFont) {
            String key = str + font.getTrueTypeSize() + x + y + Anchor + color;
            float red, green, blue, alpha;
            red = ((color) >> 16 & 0xFF) / 255f;
            green = ((color) >> 8 & 0xFF) / 255f;
            blue = ((color) >> 0 & 0xFF) / 255f;
            alpha = ((color) >> 24 & 0xFF) / 255f;
            // Colors are ARGB. An alpha byte of zero is treated as fully opaque, so a plain value
            // like 0xFF0000 draws as solid red.
            if (alpha == 0) {
                alpha = 1.0f;
            }

            if (!cache.containsKey(key)) {
                g.setFont(font);
                font.setBitmapFont();
                Graphics.initFont(font);
                float[] pos = g.changeToCenter(str, x, y, Anchor, font);

                CatBitmapFontCache strCache = new CatBitmapFontCache(font.bitmapFont);
                strCache.setColor(red, green, blue, alpha);
                float capHeight = font.bitmapFont.getCapHeight();
                float offX = font.getOffX();
                float offY = font.getOffY();
                // The cache works in y-up coordinates, so y is flipped against Global.scrHeight
                // and then raised by half the cap height.
                strCache.setText(str, pos[0] + offX, Global.scrHeight - (pos[1] + offY) + capHeight / 2f, font.splitWidth);
                cache.put(key, strCache);
                strCache.draw(g);
            } else {
                cache.get(key).draw(g);
            }

        } else {
            g.setFont(font);
            Painter.drawString(g, str, x, y, Anchor, color);
        }

    }

    public static void releaseFontCache() {
        for (CatBitmapFontCache strCache : cache.values()) {
            strCache.clear();
        }

        cache.clear();
    }
}
