/*
 * Loads one animation frame from a binary stream and paints it as a list of placed modules, with
 * collision rectangles for hit tests. read must run first, because every array used later is
 * allocated there, and it resolves module ids against the owning ActionGroup's modules array. The
 * group's enableFreeRotate flag decides both which fields are read and which drawing path
 * paintFrame takes, so those two must agree. The many paint and paintFrame overloads add defaults
 * (HUD centre, no rotation, unit scale) and optional additive blending, then fall through to the
 * eight-argument paintFrame. The collision helpers return the stored areas, filter them, or return
 * clone() copies shifted by an offset.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Frame {

	public int id;

	/**
	 * Collision rectangles in stream order; the id passed to getCollisionArea is a position in
	 * this array.
	 */
	public CollisionArea collides[];

	public int rotateAngle;
	public int rotateRefX, rotateRefY;

	/**
	 * locx, locy and the module* arrays below are parallel arrays indexed by placement i; read
	 * allocates all of them with the same length.
	 */
	public short locx[];
	public short locy[];
	public int moduleFreeRotate[];
	public int moduleFreeRotateRefX[];
	public int moduleFreeRotateRefY[];
	/**
	 * Flip/rotation code 0..7 per placement, read only when free rotation is off; any other value
	 * makes paintFrame draw nothing for that placement, and getRectangle swaps width and height
	 * for codes 4 and up.
	 */
	public byte rotate[];
	/**
	 * Entries are the group's shared Module objects, so one module can appear at several
	 * placements, and setVisible on it affects every frame that uses it.
	 */
	public Module modules[];

	private ActionGroup datas;

	public int buffOffx;
	public int buffOffy;

	public float transparency = 1f;
	public int frameScaleRefX;
	public int frameScaleRefY;
	public float frameScaleX = 1;
	public float frameScaleY = 1;

	public float moduleTransparency[];
	public int moduleScaleFefX[];
	public int moduleScaleFefY[];
	public float moduleScaleX[];
	public float moduleScaleY[];

	public Frame() {

	}

	/**
	 * Stream layout: optional frame transform (free rotation only), placement count, the
	 * placements, then a byte count and the collision rectangles. A read error is printed and
	 * swallowed, which leaves the fields that were already set in place.
	 */
	protected void read(int id, DataInputStream din, ActionGroup datas) {
		this.id = id;
		this.datas = datas;
		try {
			if (datas.enableFreeRotate) {
				rotateAngle = din.readShort();
				rotateRefX = din.readShort();
				rotateRefY = din.readShort();
				transparency = din.readFloat();
				frameScaleX = din.readFloat();
				frameScaleY = din.readFloat();
				frameScaleRefX = din.readShort();
				frameScaleRefY = din.readShort();
			}
			// The count is a signed short, so a negative value makes the array allocation throw,
			// and the catch below handles it.
			int sum = din.readShort();
			locx = new short[sum];
			locy = new short[sum];
			rotate = new byte[sum];
			moduleFreeRotate = new int[sum];
			moduleFreeRotateRefX = new int[sum];
			moduleFreeRotateRefY = new int[sum];

			moduleTransparency = new float[sum];
			moduleScaleX = new float[sum];
			moduleScaleY = new float[sum];
			moduleScaleFefX = new int[sum];
			moduleScaleFefY = new int[sum];

			modules = new Module[sum];
			for (int i = 0; i < sum; i++) {
				int mid = din.readShort();
				// The id indexes datas.modules, so the group's modules must be loaded before its
				// frames.
				Module m = datas.modules[mid];
				locx[i] = din.readShort();
				locy[i] = din.readShort();
				if (datas.enableFreeRotate) {
					moduleFreeRotate[i] = din.readShort();
					moduleFreeRotateRefX[i] = din.readShort();
					moduleFreeRotateRefY[i] = din.readShort();
					moduleTransparency[i] = din.readFloat();
					moduleScaleX[i] = din.readFloat();
					moduleScaleY[i] = din.readFloat();
					moduleScaleFefX[i] = din.readShort();
					moduleScaleFefY[i] = din.readShort();
				} else {
					rotate[i] = din.readByte();
					moduleTransparency[i] = 1f;
					moduleScaleX[i] = 1f;
					moduleScaleY[i] = 1f;
				}
				modules[i] = m;
			}

			// The collision count is a single signed byte, which caps it at 127.
			int colliSum = din.readByte();
			collides = new CollisionArea[colliSum];
			for (int i = 0; i < colliSum; i++) {
				CollisionArea colli = new CollisionArea();
				colli.type = din.readShort();
				colli.x = din.readShort();
				colli.y = din.readShort();
				colli.width = din.readShort();
				colli.height = din.readShort();
				collides[i] = colli;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws with the frame origin at the centre of the HUD.
	 */
	public void paint(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	public void paint(Graphics g, boolean filter) {
		if (filter) {
			// Additive blending (source alpha, one) brightens whatever is underneath; the second
			// call restores normal source-over alpha blending.
			g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
		}
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	public void paintFrame(Graphics g, boolean centerRotate) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, centerRotate);
	}

	public void paintFrame(Graphics g, float offx, float offy) {
		paintFrame(g, offx, offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea center) {
		paintFrame(g, center.centerX(), center.centerY(), false);
	}

	public void paintFrame(Graphics g, CollisionArea center, boolean filter) {
		// Goes through paint rather than paintFrame so that the filter flag is applied.
		paint(g, center.centerX(), center.centerY(), filter);
	}

	public void paintFrame(Graphics g, CollisionArea center, float offx,
			float offy) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea center, int offx, int offy) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false);
	}

	public void paint(Graphics g, float offx, float offy, boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE);
			paintFrame(g, offx, offy, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, offx, offy, false);
		}
	}

	public void paintFrame(Graphics g, float offx, float offy, boolean centerRotate) {
		paintFrame(g, offx, offy, 0f, centerRotate, 1f, 1f);
	}

	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX, float scaleY, boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE);
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
		}
	}

	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX, float scaleY) {
		paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
	}

	/**
	 * Per placement: skip hidden modules, switch to additive blending for colorFilter modules, and
	 * multiply the frame's own scale by the caller's scale. Then draw with the free-rotate path if
	 * the group enables it or forceRotate is set, otherwise with the fixed rotate code.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, boolean forceRotate, float scaleX, float scaleY) {
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];

			if (!m.isVisible)
				continue;
			
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA,  GL20.GL_ONE);
			}

			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;
			if (datas.enableFreeRotate || forceRotate) {
				// Transparency replaces only the alpha of the current colour; after the draw the
				// colour is reset to opaque white, not to what it was before.
				if (moduleTransparency[i] != 1) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}

				if (centerRotate) {
					// rotate the module centre around the frame origin
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY) * frameScaleX;
					double alpha = Math.atan2(moduleCenterY, moduleCenterX);
					double beta = alpha - (playerRotate - rotateAngle) * MathUtils.degreesToRadians;
					float newX = (float) (Math.cos(beta) * len) - m.halfW;
					float newY = (float) (Math.sin(beta) * len) - m.halfH;

					// The draw angle works out to playerRotate − rotateAngle − moduleFreeRotate,
					// so playerRotate has the opposite sign from the non-centred branch below.
					g.draw(m.textureRegion, offx + newX, offy + newY, m.halfW, m.halfH, m.width, m.height, frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i], -(-playerRotate + rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], m.halfW, m.halfH, m.width, m.height, frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i], -(rotateAngle + playerRotate + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1) {
					g.setColor(1f, 1f, 1f, 1f);
				}
			} else {
				// Fixed path: codes 1..7 pivot at the top-left corner and add width or height to
				// the position to make up for the flip or quarter turn, and a negative X scale
				// mirrors the image. On this path the per-module transparency, scale and free
				// angle are ignored, and so are playerRotate and centerRotate.
				int rotateAngle = this.rotateAngle;
				switch (rotate[i]) {
				case 0:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], m.halfW, m.halfH, m.width, m.height, frameScaleX, frameScaleY, rotateAngle);
					break;
				case 1:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle + 180f);
					break;
				case 2:
					g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i], 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle);
					break;

				case 3:
					g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY, rotateAngle + 180f);
					break;
				case 4:
					g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle + 90f);
					break;
				case 5:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY, rotateAngle + 270f);
					break;
				case 6:
					g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY, rotateAngle + 90f);
					break;
				case 7:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle + 270f);
					break;
				}
			}
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Same as the eight-argument paintFrame, except the free-rotate path and code 0 pivot on the
	 * caller's scaleRefX and scaleRefY instead of the module centre. Codes 1..7 still pivot at
	 * 0,0.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, boolean forceRotate, float scaleX, float scaleY, float scaleRefX, float scaleRefY) {
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];

			if (!m.isVisible)
				continue;
			
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}

			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;
			if (datas.enableFreeRotate || forceRotate) {
				if (moduleTransparency[i] != 1) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}

				if (centerRotate) {
					// rotate the module centre around the frame origin
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY) * frameScaleX;
					double alpha = Math.atan2(moduleCenterY, moduleCenterX);
					double beta = alpha - (playerRotate - rotateAngle) * MathUtils.degreesToRadians;
					float newX = (float) (Math.cos(beta) * len) - m.halfW;
					float newY = (float) (Math.sin(beta) * len) - m.halfH;

					g.draw(m.textureRegion, offx + newX, offy + newY, scaleRefX, scaleRefY, m.width, m.height, frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i], -(-playerRotate + rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], scaleRefX, scaleRefY, m.width, m.height, frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i], -(rotateAngle + playerRotate + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1) {
					g.setColor(1f, 1f, 1f, 1f);
				}
			} else {
				int rotateAngle = this.rotateAngle;
				switch (rotate[i]) {
				case 0:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], scaleRefX, scaleRefY, m.width, m.height, frameScaleX, frameScaleY, rotateAngle);
					break;
				case 1:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle + 180f);
					break;
				case 2:
					g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i], 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle);
					break;

				case 3:
					g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY, rotateAngle + 180f);
					break;
				case 4:
					g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle + 90f);
					break;
				case 5:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY, rotateAngle + 270f);
					break;
				case 6:
					g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY, rotateAngle + 90f);
					break;
				case 7:
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY, rotateAngle + 270f);
					break;

				}
			}
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Unrotated bounding box in frame coordinates. Example: a 20×10 module at (-5,3) with code 4
	 * adds width 10 and height 20, giving the box (-5,3,10,20). Scale and free rotation are not
	 * included. With no placements the box is built from the untouched MIN/MAX start values.
	 */
	public Rectangle getRectangle() {
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			byte r = rotate[i];
			minx = Math.min(locx[i], minx);
			miny = Math.min(locy[i], miny);
			maxx = Math.max(locx[i] + (r < 4 ? m.width : m.height), maxx);
			maxy = Math.max(locy[i] + (r < 4 ? m.height : m.width), maxy);
		}
		return new Rectangle(minx, miny, maxx - minx, maxy - miny);
	}

	public CollisionArea getCollisionArea(int id) {
		return collides[id];
	}

	/**
	 * Rotates the area's centre about the frame origin by -angle degrees. Example: centre (10,0)
	 * with angle 90 gives about (0,-10).
	 */
	public Vector2 getCollisionAreaCenter(int id, float angle) {
		CollisionArea c = collides[id].clone();
		float moduleCenterX = c.centerX();
		float moduleCenterY = c.centerY();
		double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY);
		double alpha = Math.atan2(moduleCenterY, moduleCenterX);
		double beta = alpha - (0f + angle) * MathUtils.degreesToRadians;

		float newX = (float) (Math.cos(beta) * len);
		float newY = (float) (Math.sin(beta) * len);
		Vector2 tempCenter = new Vector2();
		tempCenter.set(newX, newY);
		return tempCenter;
	}

	public CollisionArea getRandomCollisionArea() {
		// The index comes from Tool.getRandom, with the number of areas passed as its bound.
		return collides[Tool.getRandom(collides.length)];
	}

	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * Both ends are inclusive: start 2 and end 4 return collides[2], [3] and [4].
	 */
	public CollisionArea[] getCollisionAreas(int start, int end) {
		CollisionArea[] area = new CollisionArea[end - start + 1];
		for (int i = start; i < area.length + start; i++) {
			area[i - start] = collides[i];
		}
		return area;
	}

	/**
	 * The first pass counts the matches to size the result; the second fills it, keeping stream
	 * order.
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		int sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				sum++;
			}
		}
		CollisionArea[] area = new CollisionArea[sum];
		sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				area[sum] = collides[i];
				sum++;
			}
		}
		return area;
	}

	/**
	 * The offset is added to what each area's clone() returns, and the results are collected in a
	 * new array of the same length.
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea area[], int offx, int offy) {
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public static CollisionArea reformCollisionArea(CollisionArea area, int offx, int offy) {
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}

	public CollisionArea[] getReformedCollisionAreas(int offx, int offy) {
		CollisionArea[] area = getCollisionAreas();
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	/**
	 * Shifts by Global.halfScrW and halfScrH, which are different fields from the HUDWidth and
	 * HUDHeight halves that the default paint methods use.
	 */
	public CollisionArea[] getReformedCollisionAreas() {
		CollisionArea[] area = getCollisionAreas();
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += Global.halfScrW;
			newArea[i].y += Global.halfScrH;
		}
		return newArea;
	}

	/**
	 * The range is inclusive at both ends, as in getCollisionAreas(start, end), and each area is
	 * then shifted like the other overloads.
	 */
	public CollisionArea[] getReformedCollisionAreas(int start, int end, int offx, int offy) {
		CollisionArea[] area = getCollisionAreas(start, end);
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public CollisionArea getReformedCollisionArea(int id, int offx, int offy) {
		CollisionArea area = getCollisionArea(id);
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}
}
