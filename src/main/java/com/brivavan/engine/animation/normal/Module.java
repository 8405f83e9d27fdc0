/*
 * Holds one drawable part of an animation frame: read decodes it from a binary stream and paint
 * draws it. read takes a type byte, then a level byte if the build enables avatars, then a field
 * layout that depends on the type, and it keeps the ActionGroup the module came from. paint draws
 * only image modules. Their TextureRegion must be supplied through setTextureRegion before paint
 * runs, since read records only the image index.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Module {
	/**
	 * Type codes as they appear in the stream; the value of type selects both the field layout in
	 * read and the branch in paint.
	 */
	public static final int TYPE_IMG = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_RECT = 2;
	public static final int TYPE_RECT_FILL = 3;
	public static final int TYPE_TRI = 4;
	public static final int TYPE_TRI_FILL = 5;
	public static final int TYPE_ARC = 6;
	public static final int TYPE_ARC_FILL = 7;
	public static final int TYPE_R_RECT = 8;
	public static final int TYPE_R_RECT_FILL = 9;
	public static final int TYPE_STR = 10;
	
	public int id;
	/**
	 * Index into the owning ActionGroup's imgPath array, read as one signed byte.
	 */
	public byte imgIndex;
	public TextureRegion textureRegion;
	public int x;
	public int y;
	/**
	 * Halves of width and height are kept as floats so odd sizes keep the half: a width of 31
	 * gives 15.5.
	 */
	public float halfW;
	public float halfH;
	public int width;
	public int height;
	public int anchor;
	public byte level;
	public int type;
	/**
	 * Stays -1 for image modules, whose stream layout carries no colour.
	 */
	public int color = -1;
	public String str;
	/**
	 * Extra pair of shorts read only for the triangle, arc and rounded-rectangle types.
	 */
	public int attr3x;
	public int attr3y;
	public ActionGroup ag;
	public boolean visible = true;
	public boolean colorFilter;
	
	/**
	 * Draws nothing when hidden. For TYPE_IMG it passes the caller's position and anchor straight
	 * to Graphics.draw with textureRegion, which must already be set.
	 */
	public void paint(Graphics g, float lx, float ly, int anc) {
		if (!visible) {
			return;
		}
		switch (type) {
		case TYPE_IMG:
			g.draw(textureRegion, lx, ly, anc);
			break;
		}
	}
	
	public Module() {
		
	}
	
	/**
	 * Fields are consumed strictly in stream order, so each type's layout must match the writer
	 * exactly or every later read shifts. Any exception is printed and swallowed, leaving the
	 * fields read so far in place.
	 */
	public void read(int id,DataInputStream din,ActionGroup data) {
		this.ag = data;
		try {
			this.id = id;
			type = din.readByte();
			// The level byte exists in the stream only when avatars are enabled; the flag must
			// match the data or every later field is misread.
			if(Sys.ENABLE_AVATAR){
				level = din.readByte();
			}
			switch (type) {
			case TYPE_IMG:
				// readShort is signed, so coordinates and sizes range from -32768 to 32767.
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
				// readUTF reads a two-byte length followed by modified UTF-8 text.
				str = din.readUTF();
				anchor = din.readInt();
				break;
			}
			// Computed after the switch for every type; string modules never read a width, so on a
			// fresh Module their halves stay 0.
			halfW = width / 2f;
			halfH = height / 2f;
			// Marks image modules whose source file name ends in "_filter.png" for colour
			// filtering; data must be the group whose imgPath holds this module's image.
			if(type == TYPE_IMG && data.imgPath[imgIndex].endsWith("_filter.png")) this.colorFilter = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setColorFilterDraw(boolean flag) {
		this.colorFilter = flag;
	}

	public void setTextureRegion(TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
	}
	
	public void setVisible(boolean b) {
		this.visible = b;
	}
	
}
