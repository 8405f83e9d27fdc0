/*
 * Holds one drawable piece of a skeleton frame: its kind (image, line, rectangle, triangle, arc,
 * rounded rectangle or text), size, colour and, for images, a texture region set from outside.
 * read decodes the type-specific record and derives the half sizes that SkeFrame passes to draw;
 * setTextureRegion must be called before an image module is drawn.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeModule {

    /**
     * Replaced only by the shape and text types, which read a colour from the stream.
     */
    public int color = 0xFFFFFFFF;
    public int x;
    public int y;
    /**
     * When false, SkeFrame.paintFrame skips every placement of this module.
     */
    public boolean isVisible = true;
    public int width;
    public int height;
    /**
     * Width and height shifted right by one, e.g. 15 gives 7; they are 0 for text, which reads no
     * size.
     */
    public int halfW;
    public int halfH;
    public int id;
    public byte imgIndex;
    /**
     * Read only when Sys.ENABLE_AVATAR is set, so that flag also changes the record layout.
     */
    public byte level;
    public String str;
    public int anchor;

    public TextureRegion textureRegion;

    public SkeActionGroup ag;
    // 圆角矩形值，或者圆心
    public int attr3x;
    public int attr3y;
    // 模块类型
    public int type;

    // 叠加混合绘制
    public boolean colorFilter;

    /**
     * Type codes as read from the stream; TYPE_IMG is 0, which is also the default of the type
     * field.
     */
    public static final int TYPE_LINE = 1;
    public static final int TYPE_RECT = 2;
    public static final int TYPE_RECT_FILL = 3;
    public static final int TYPE_TRI = 4;
    public static final int TYPE_TRI_FILL = 5;
    public static final int TYPE_ARC = 6;
    public static final int TYPE_ARC_FILL = 7;
    public static final int TYPE_R_RECT = 8;
    public static final int TYPE_R_RECT_FILL = 9;
    public static final int TYPE_IMG = 0;
    public static final int TYPE_STR = 10;

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Only an image module draws, passing locx, locy and anchor to Graphics.draw with its texture
     * region; the other cases are listed explicitly but all do nothing.
     */
    public void paint(Graphics g, float locx, float locy, int anchor) {
        switch (type) {
            case TYPE_IMG:
                g.draw(textureRegion, locx, locy, anchor);
                break;
            case TYPE_LINE:
            case TYPE_RECT:
            case TYPE_RECT_FILL:
            case TYPE_TRI:
            case TYPE_TRI_FILL:
            case TYPE_ARC:
            case TYPE_ARC_FILL:
            case TYPE_R_RECT:
            case TYPE_R_RECT_FILL:
            case TYPE_STR:
            default:
                break;
        }
    }

    /**
     * After the type byte and optional level byte: triangles read colour, x, y, size and a third
     * point; lines and rectangles read colour and size; arcs and rounded rectangles read colour,
     * size and two more shorts; text reads colour, a UTF string and an int anchor; images read x,
     * y, size and an image index. An unknown type reads nothing more, and any exception is printed
     * and swallowed.
     */
    public void read(int id, DataInputStream din, SkeActionGroup data) {
        this.ag = data;
        try {
            this.id = id;
            type = din.readByte();
            if (Sys.ENABLE_AVATAR) {
                this.level = din.readByte();
            }
            switch (type) {
                case TYPE_TRI:
                case TYPE_TRI_FILL:
                    color = din.readInt();
                    x = din.readShort();
                    y = din.readShort();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_LINE:
                case TYPE_RECT:
                case TYPE_RECT_FILL:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    break;
                case TYPE_ARC:
                case TYPE_ARC_FILL:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_R_RECT:
                case TYPE_R_RECT_FILL:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_STR:
                    color = din.readInt();
                    str = din.readUTF();
                    anchor = din.readInt();

                    break;
                case TYPE_IMG:
                    x = din.readShort();
                    y = din.readShort();
                    width = din.readShort();
                    height = din.readShort();
                    imgIndex = din.readByte();
            }
            // Computed after the switch so that every type gets a value, even one with no size.
            halfW = width >> 1;
            halfH = height >> 1;

            // An image whose path in the group ends with "_filter.png" is drawn with additive
            // blending; setColorFilterDraw can change this later.
            if (type == TYPE_IMG && data.imgPath[imgIndex].endsWith("_filter.png")) {
                colorFilter = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setColorFilterDraw(boolean filter) {
        colorFilter = filter;
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        this.textureRegion = textureRegion;
    }

}
