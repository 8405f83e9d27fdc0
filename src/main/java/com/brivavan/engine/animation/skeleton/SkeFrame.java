/*
 * Reads one animation frame from a binary stream and draws it: a list of module placements, each
 * with x/y offsets and either a fixed mirror/rotate code or free-rotation angle, alpha and scale
 * values, plus a list of collision rectangles. read must run first, because it fills the datas
 * reference and every per-placement array that the paint methods index by the same position i. The
 * many paint and paintFrame overloads fill in defaults (HUD centre from Global, zero player
 * rotation, unit scale) and end in one of two paintFrame bodies that loop over the placements. The
 * collision helpers return the stored array, inclusive slices, type filters or shifted clones.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeFrame {

	/**
	 * Collision rectangles in stream order; the array index is the id used by getCollisionArea and
	 * the range helpers, and the field is null until read runs.
	 */
	public CollisionArea[] collides;

	// 帧数据
	public int id;
	/**
	 * Per-placement offsets from the draw origin; every per-placement array below has the length
	 * read from the stream, so index i refers to the same placement in all of them.
	 */
	public short[] locx;
	public short[] locy;
	/**
	 * Fixed mirror/rotate code 0 to 7, read only when free rotation is off; otherwise it stays 0,
	 * which getRectangle then treats as an unrotated placement.
	 */
	public byte[] rotate;
	/**
	 * Owning group; its enableFreeRotate flag selects both the record layout in read and the draw
	 * branch in paintFrame, so the same flag must hold when reading and drawing.
	 */
	private SkeActionGroup datas;
	public SkeModule[] modules;

	// frame trans shader
	public float transparency = 1;

	public int frameScaleRefX;
	public int frameScaleRefY;

	/**
	 * Frame-wide scale, default 1; paintFrame multiplies it by the caller's scale before drawing.
	 */
	public float frameScaleX = 1;
	public float frameScaleY = 1;

	// free rotate data

	public int rotateAngle;
	public int rotateRefX;
	public int rotateRefY;

	// module free rotate data
	public int[] moduleFreeRotate;
	public int[] moduleFreeRotateRefX;
	public int[] moduleFreeRotateRefY;

	/**
	 * Per-placement alpha, where 1 means paintFrame leaves the colour alone; when free rotation is
	 * off, read sets it to 1 explicitly instead of leaving the array default of 0.
	 */
	public float[] moduleTransparency;

	/**
	 * Per-placement scale multiplied with the frame scale; set to 1 when free rotation is off for
	 * the same reason as the alpha.
	 */
	public float[] moduleScaleX;
	public float[] moduleScaleY;

	public int[] moduleScaleFefX;
	public int[] moduleScaleFefY;

	// buff相对自身偏移
	public int buffOffx, buffOffy;

	/**
	 * Field order is fixed by the stream: an optional frame header, a short placement count, one
	 * record per placement, then a byte count of collision rectangles. Any exception is printed
	 * and swallowed, so a short stream leaves the remaining fields and array slots at their
	 * defaults.
	 */
	protected void read(int id, DataInputStream din, SkeActionGroup datas) {
		this.id = id;
		this.datas = datas;
		int sum;
		try {
			// Frame header: three shorts for the angle and its reference point, a float alpha, two
			// float scales and two shorts for the scale reference, 6 + 4 + 8 + 4 = 22 bytes.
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
			// Placement count; every per-placement array is sized from it so that index i lines up
			// across all of them.
			sum = din.readShort();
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

			modules = new SkeModule[sum];
			for (int i = 0; i < sum; i++) {
				// The module id indexes the group's shared module table, so several placements can
				// hold the same SkeModule object, and a change to it such as visibility affects
				// all of them.
				int mid = din.readShort();
				SkeModule m = datas.modules[mid];
				locx[i] = din.readShort();
				locy[i] = din.readShort();
				// After the id and the two offsets, a free-rotate record holds an angle and
				// reference point as shorts, an alpha and two scales as floats and two
				// scale-reference shorts; otherwise the record ends with a single rotate-code
				// byte.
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

					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;
				}

				modules[i] = m;
			}

			// The count is a signed byte, so at most 127 rectangles; each rectangle is five
			// shorts: type, x, y, width, height.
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
	 * Draws at the HUD centre with no player rotation and unit scale.
	 */
	public void paint(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	/**
	 * When filter is true, draws with additive blending (source alpha, one) and then restores the
	 * source-alpha / one-minus-source-alpha blend.
	 */
	public void paint(Graphics g, boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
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

	/**
	 * Uses the rectangle's centre as the draw origin.
	 */
	public void paintFrame(Graphics g, CollisionArea center) {
		paintFrame(g, center.centerX(), center.centerY(), false);
	}

	/**
	 * Unlike the other CollisionArea overloads, this one goes through paint so that filter can
	 * switch on additive blending.
	 */
	public void paintFrame(Graphics g, CollisionArea center, boolean filter) {
		paint(g, center.centerX(), center.centerY(), filter);
	}

	/**
	 * The offsets are added to the rectangle centre before drawing; the int overload below does
	 * the same.
	 */
	public void paintFrame(Graphics g, CollisionArea center, float offx, float offy) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea center, int offx, int offy) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false);
	}

	public void paint(Graphics g, float offx, float offy, boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, offx, offy, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, offx, offy, false);
		}
	}

	/**
	 * Defaults to zero player rotation and unit scale, with forceRotate off.
	 */
	public void paintFrame(Graphics g, float offx, float offy, boolean centerRotate) {
		paintFrame(g, offx, offy, 0, centerRotate, 1, 1);
	}

	/**
	 * filter wraps the eight-argument body in additive blending; forceRotate is passed as false in
	 * both branches.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX, float scaleY,
			boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
		}
	}

	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX, float scaleY) {
		paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX, scaleY);
	}

	/**
	 * Draws each visible placement in array order, so later placements are drawn after earlier
	 * ones. Free-rotate data is used when the group enables it or forceRotate is set; otherwise
	 * the rotate code picks one of eight fixed variants.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, boolean forceRotate, float scaleX,
			float scaleY) {

		for (int i = 0; i < modules.length; i++) {
			SkeModule m = modules[i];
			if (!m.isVisible) continue;
			// Per-module additive blending, switched back at the end of the loop body so the next
			// module starts with the normal blend.
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			// Locals shadow the fields: the frame scale times the caller's scale, e.g. a frame
			// scale of 2 and a caller scale of 0.5 give 1.
			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;
			if (datas.enableFreeRotate || forceRotate) {

				// Only an alpha other than 1 changes the colour, keeping the current RGB;
				// afterwards the colour is reset to 1,1,1,1 rather than to the earlier colour.
				if (moduleTransparency[i] != 1) g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				// Rotates the module centre about the draw origin: its distance len is scaled by
				// frameScaleX only, its angle alpha is reduced by (playerRotate - rotateAngle)
				// degrees, and the half size is subtracted again. Example: centre (10,0), scale 1,
				// playerRotate 90, rotateAngle 0 gives beta -90 degrees, so the centre moves to
				// (0,-10).
				if (centerRotate) {
					// free rotate
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY) * frameScaleX;

					double alpha = Math.atan2(moduleCenterY, moduleCenterX);
					double beta = alpha - (playerRotate - rotateAngle) * MathUtils.degreesToRadians;

					float newX = (float) (Math.cos(beta) * len) - m.halfW;
					float newY = (float) (Math.sin(beta) * len) - m.halfH;

					g.draw(m.textureRegion, offx + newX, offy + newY, m.halfW, m.halfH, m.width, m.height, frameScaleX * moduleScaleX[i],
							frameScaleY * moduleScaleY[i], -(-playerRotate + rotateAngle + moduleFreeRotate[i]));
				} else {
					// Without centerRotate the placement keeps its stored offset, and only the
					// negated angle sum is passed to draw.
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], m.halfW, m.halfH, m.width, m.height, frameScaleX * moduleScaleX[i],
							frameScaleY * moduleScaleY[i], -(rotateAngle + playerRotate + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1) g.setColor(1f, 1f, 1f, 1);
			} else {
				// Code 0 draws unmirrored and passes the half size in the two slots after the
				// position; codes 1 to 7 pass 0,0 there, shift the position by the width or
				// height, negate the X scale for codes 1, 2, 4 and 7, and add 0, 90, 180 or 270
				// degrees. Any other code draws nothing.
				int rotateAngle = this.rotateAngle;
				switch (rotate[i]) {
					case 0:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i], m.halfW, m.halfH, m.width, m.height, frameScaleX, frameScaleY,
								rotateAngle);
						break;
					case 1:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY,
								180 + rotateAngle);
						break;
					case 2:
						g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i], 0, 0, m.width, m.height, -frameScaleX, frameScaleY,
								rotateAngle);
						break;
					case 3:
						g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX,
								frameScaleY, 180 + rotateAngle);
						break;
					case 4:
						g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX,
								frameScaleY, 90 + rotateAngle);
						break;
					case 5:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY,
								270 + rotateAngle);
						break;
					case 6:
						g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, frameScaleX,
								frameScaleY, 90 + rotateAngle);
						break;
					case 7:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, -frameScaleX,
								frameScaleY, 270 + rotateAngle);
						break;
				}
			}
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Same as the eight-argument body, except that the free-rotate draws pass scaleRefX and
	 * scaleRefY where that body passes the module half size; the rotate-code branch does not use
	 * them.
	 */
	public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, boolean forceRotate, float scaleX,
			float scaleY, float scaleRefX, float scaleRefY) {

		for (int i = 0; i < modules.length; i++) {
			SkeModule m = modules[i];
			if (!m.isVisible) continue;
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			float frameScaleX = this.frameScaleX * scaleX;
			float frameScaleY = this.frameScaleY * scaleY;
			if (datas.enableFreeRotate || forceRotate) {

				if (moduleTransparency[i] != 1) g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				if (centerRotate) {
					// free rotate
					float moduleCenterX = locx[i] + m.halfW;
					float moduleCenterY = locy[i] + m.halfH;
					double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY) * frameScaleX;

					double alpha = Math.atan2(moduleCenterY, moduleCenterX);
					double beta = alpha - (playerRotate - rotateAngle) * MathUtils.degreesToRadians;

					float newX = (float) (Math.cos(beta) * len) - m.halfW;
					float newY = (float) (Math.sin(beta) * len) - m.halfH;

					g.draw(m.textureRegion, offx + newX, offy + newY, scaleRefX, scaleRefY, m.width, m.height, frameScaleX * moduleScaleX[i],
							frameScaleY * moduleScaleY[i], -(-playerRotate + rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i], scaleRefX, scaleRefY, m.width, m.height, frameScaleX * moduleScaleX[i],
							frameScaleY * moduleScaleY[i], -(rotateAngle + playerRotate + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1) g.setColor(1f, 1f, 1f, 1);
			} else {
				int rotateAngle = this.rotateAngle;
				switch (rotate[i]) {
					case 0:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i], m.halfW, m.halfH, m.width, m.height, frameScaleX, frameScaleY,
								rotateAngle);
						break;
					case 1:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX, frameScaleY,
								180 + rotateAngle);
						break;
					case 2:
						g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i], 0, 0, m.width, m.height, -frameScaleX, frameScaleY,
								rotateAngle);
						break;
					case 3:
						g.draw(m.textureRegion, offx + locx[i] + m.width, offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX,
								frameScaleY, 180 + rotateAngle);
						break;
					case 4:
						g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] - m.height, 0, 0, m.width, m.height, -frameScaleX,
								frameScaleY, 90 + rotateAngle);
						break;
					case 5:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i] - m.height, 0, 0, m.width, m.height, frameScaleX, frameScaleY,
								270 + rotateAngle);
						break;
					case 6:
						g.draw(m.textureRegion, offx + locx[i] + m.height, offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, frameScaleX,
								frameScaleY, 90 + rotateAngle);
						break;
					case 7:
						g.draw(m.textureRegion, offx + locx[i], offy + locy[i] + m.width - m.height, 0, 0, m.width, m.height, -frameScaleX,
								frameScaleY, 270 + rotateAngle);
						break;
				}
			}
			if (m.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Bounding box of all placements in frame coordinates; codes 4 and above swap width and height
	 * because those variants add 90 or 270 degrees. With no placements it returns x and y of
	 * Integer.MAX_VALUE and, by int wrap-around, a width and height of 1.
	 */
	public Rectangle getRectangle() {
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;
		for (int i = 0; i < modules.length; i++) {
			SkeModule m = modules[i];
			byte r = rotate[i];
			minx = Math.min(locx[i], minx);
			miny = Math.min(locy[i], miny);
			maxx = Math.max(locx[i] + (r < 4 ? m.width : m.height), maxx);
			maxy = Math.max(locy[i] + (r < 4 ? m.height : m.width), maxy);
		}
		return new Rectangle(minx, miny, maxx - minx, maxy - miny);
	}

	/**
	 * An id outside 0 to collides.length - 1 throws ArrayIndexOutOfBoundsException.
	 */
	public CollisionArea getCollisionArea(int id) {
		return collides[id];
	}

	/**
	 * Rotates the rectangle centre about the frame origin by angle degrees, with the same sign as
	 * beta in paintFrame, and returns a new Vector2. Example: centre (0,10) and angle 90 give
	 * alpha 90 degrees and beta 0, so the result is (10,0).
	 */
	public Vector2 getCollisionAreaCenter(int id, float angle) {
		CollisionArea c = collides[id].clone();
		float moduleCenterX = c.centerX();
		float moduleCenterY = c.centerY();
		double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY);

		double alpha = Math.atan2(moduleCenterY, moduleCenterX);
		double beta = alpha - (0 + angle) * MathUtils.degreesToRadians;

		float newX = (float) (Math.cos(beta) * len);
		float newY = (float) (Math.sin(beta) * len);

		Vector2 tempCenter = new Vector2();
		tempCenter.set(newX, newY);
		return tempCenter;
	}

	public CollisionArea getRandomCollisionArea() {
		return collides[Tool.getRandom(collides.length)];
	}

	/**
	 * Returns the stored array itself, so changes made by a caller affect this frame.
	 */
	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * 按ID段踞数组 start到end，包括end
	 */
	public CollisionArea[] getCollisionAreas(int start, int end) {
		// Inclusive range: start 2 and end 4 give the three elements 2, 3 and 4, and they are the
		// same objects, not clones.
		CollisionArea[] area = new CollisionArea[end - start + 1];
		for (int i = start; i < area.length + start; i++) {
			area[i - start] = collides[i];
		}

		return area;
	}

	/**
	 * 按type把碰撞区取出并成新数组
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		// Two passes: the first counts matches to size the result exactly, the second copies them
		// in stream order; it returns an empty array when none match.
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
	 * offx, offy叠加到碰撞区x，y上
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] area, int offx, int offy) {
		// Clones each rectangle before shifting, so the input array and its elements stay
		// unchanged.
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}

		return newArea;
	}

	/**
	 * offx, offy叠加到碰撞区x，y上
	 */
	public static CollisionArea reformCollisionArea(CollisionArea area, int offx, int offy) {
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;

		return newArea;
	}

	/**
	 * Applies the same clone-and-shift to this frame's own rectangles.
	 */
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
	 * Shifts by Global.halfScrW and Global.halfScrH instead of caller-supplied offsets.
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
	 * Takes the inclusive slice start to end, then shifts clones of its elements.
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

	/**
	 * Returns a shifted clone of one rectangle; the stored rectangle is not changed.
	 */
	public CollisionArea getReformedCollisionArea(int id, int offx, int offy) {
		CollisionArea area = getCollisionArea(id);
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}
}
