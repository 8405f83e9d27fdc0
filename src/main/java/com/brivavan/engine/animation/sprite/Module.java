/*
 * Describes one drawable piece of a sprite: an image cut or a shape with a colour, parsed by read
 * from a record whose fields depend on its type byte. read also works out half sizes used as the
 * rotation pivot, and marks image modules whose source path ends in "_filter.png" for additive
 * blending. paint draws only image modules, using textureRegion, which is set separately through
 * setTextureRegion. Frame holds these objects and reads their size, visibility, texture and filter
 * flag while painting.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Module {

	public int type;
	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public int attr3x, attr3y;
	/**
	 * Set by read for image modules loaded from a "_filter.png" path; Frame draws such modules
	 * with additive blending.
	 */
	public boolean colorFilter;

	/**
	 * Half of width and height, rounded down by the shift: width 15 gives halfW 7.
	 */
	public int halfW;
	public int halfH;
	public String str;
	public int anchor;
	/**
	 * The default is opaque white (all bits set); read replaces it for every non-image type.
	 */
	public int color = 0xffffffff;
	public byte imgIndex;
	public boolean isVisible = true;
	public ActionGroup ag;

	public Sprite textureRegion;

	// layer index, only present in the data when avatars are enabled
	public byte level;

	public Module() {
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Only TYPE_IMG draws anything, through textureRegion and the anchor; every shape and string
	 * type falls to default and draws nothing here.
	 */
	public void paint(Graphics g, float locx, float locy, int anchor) {
		switch (type) {
		case TYPE_IMG:

			g.draw(textureRegion, locx, locy, anchor);

			break;
		default:
			break;
		}
	}

	/**
	 * Reads the type byte, the avatar layer byte when Sys.ENABLE_AVATAR is on (which must match
	 * how the data was written), then the type's fields. An unknown type reads nothing further.
	 * Errors are printed and swallowed.
	 */
	public void read(int id, DataInputStream din, ActionGroup data) {
		ag = data;
		try {
			this.id = id;
			type = din.readByte();

			if (Sys.ENABLE_AVATAR) {
				level = din.readByte();
			}
			switch (type) {
			case TYPE_IMG:
				x = din.readShort();
				y = din.readShort();
				width = din.readShort();
				height = din.readShort();
				imgIndex = din.readByte();
				break;
			case TYPE_LINE:
				color = din.readInt();
				width = din.readShort();
				height = din.readShort();
				break;
			case TYPE_RECT:
				color = din.readInt();
				width = din.readShort();
				height = din.readShort();
				break;
			case TYPE_RECT_FILL:
				color = din.readInt();
				width = din.readShort();
				height = din.readShort();
				break;
			case TYPE_TRI:
				color = din.readInt();
				x = din.readShort();
				y = din.readShort();
				width = din.readShort();
				height = din.readShort();
				attr3x = din.readShort();
				attr3y = din.readShort();
				break;
			case TYPE_TRI_FILL:
				color = din.readInt();
				x = din.readShort();
				y = din.readShort();
				width = din.readShort();
				height = din.readShort();
				attr3x = din.readShort();
				attr3y = din.readShort();
				break;
			case TYPE_ARC:
				color = din.readInt();
				width = din.readShort();
				height = din.readShort();
				attr3x = din.readShort();
				attr3y = din.readShort();
				break;

			case TYPE_ARC_FILL:
				color = din.readInt();
				width = din.readShort();
				height = din.readShort();
				attr3x = din.readShort();
				attr3y = din.readShort();
				break;

			case TYPE_R_RECT:
				color = din.readInt();
				width = din.readShort();
				height = din.readShort();
				attr3x = din.readShort();
				attr3y = din.readShort();
				break;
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
			}
			// Computed after the switch so every type gets them; a string module never reads width
			// or height, so both halves are 0.
			this.halfW = width >> 1;
			this.halfH = height >> 1;

			// imgIndex is a signed byte used to index the group's imgPath array.
			if (type == TYPE_IMG && data.imgPath[imgIndex].endsWith("_filter.png")) {
				this.colorFilter = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setColorFilterDraw(boolean filter) {
		colorFilter = filter;
	}

	public void setTextureRegion(Sprite textureRegion) {
		this.textureRegion = textureRegion;
	}

	public final static int TYPE_LINE = 1;
	public final static int TYPE_RECT = 2;
	public final static int TYPE_RECT_FILL = 3;
	public final static int TYPE_TRI = 4;
	public final static int TYPE_TRI_FILL = 5;
	public final static int TYPE_ARC = 6;
	public final static int TYPE_ARC_FILL = 7;
	/**
	 * Image is type 0, the value the paint and read switches check first.
	 */
	public final static int TYPE_IMG = 0;
	public final static int TYPE_R_RECT = 8;
	public final static int TYPE_R_RECT_FILL = 9;
	public final static int TYPE_STR = 10;
}
