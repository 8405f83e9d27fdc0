/*
 * Holds one animation frame read from a binary stream: a list of modules (sprite pieces) with
 * per-module placement and a list of collision rectangles. `read` must run before any paint or
 * collision call, because it fills every array. It picks one of three record layouts from the
 * `datas` group's `enableFreeRotate` flag and the constructor group's `smooth` flag. The paint
 * overloads all end in one of the long `paintFrame` loops or `paintModuleInFrame`. Those draw
 * either through an eight-code flip/turn table or through trigonometric free rotation. Collision
 * helpers return the stored areas as they are, or return clones shifted by an offset.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

// 动画帧
public class Frame {
	/**
	 * Group given to the constructor; `read` consults only its `smooth` flag, so it must be set
	 * when the stream uses free rotation.
	 */
	public ActionGroup ag;
	/**
	 * Group passed to `read`; it supplies the shared module table and the `enableFreeRotate` flag
	 * that the paint methods check again at draw time.
	 */
	private ActionGroup datas;
	public int id;
	/**
	 * Per-module orientation code 0..7, read only in the plain layout; in the free-rotate layouts
	 * every entry stays 0.
	 */
	public byte[] rotate;
	public Module[] modules;
	public CollisionArea[] collides;
	/**
	 * Per-module offset from the draw origin, parallel to `modules` by index.
	 */
	public float[] locx, locy;

	/**
	 * Free-rotation data, parallel to `modules`; the plain layout sets scale and transparency to 1
	 * and leaves position and rotation at 0.
	 */
	public float[] moduleScaleX, moduleScaleY;
	public float[] modulePosX, modulePosY;
	public float[] moduleFreeRotate;
	public float[] moduleFreeRotateRefX, moduleFreeRotateRefY;
	public float[] moduleTransparency;

	/**
	 * `rotateAngle` is a frame-wide angle in degrees, added to every module's draw angle on both
	 * paint paths.
	 */
	public int rotateAngle, rotateRefX, rotateRefY, buffOffx, buffOffy;
	public float transparency = 1;
	/**
	 * These defaults of 1 remain whenever the stream has no frame header, so plain frames draw
	 * unscaled.
	 */
	public float frameScaleX = 1, frameScaleY = 1;
	public int frameScaleRefX, frameScaleRefY;

	public Frame() {

	}

	public Frame(ActionGroup ag) {
		this.ag = ag;
	}

	/**
	 * Fields are read strictly in stream order, so the layout below must match the writer exactly.
	 * Any exception is printed and swallowed, and whatever was assigned before the failure stays
	 * in place.
	 */
	protected void read(int id, DataInputStream din, ActionGroup datas) {
		this.id = id;
		this.datas = datas;
		int sum, colliSum, i;
		try {
			// The frame header (angle, pivot, alpha, scale, scale pivot) exists only in
			// free-rotate groups.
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
			// `sum` is a signed short, and all per-module arrays share its length and index.
			sum = din.readShort();
			locx = new float[sum];
			locy = new float[sum];
			rotate = new byte[sum];

			moduleFreeRotate = new float[sum];
			moduleFreeRotateRefX = new float[sum];
			moduleFreeRotateRefY = new float[sum];
			moduleTransparency = new float[sum];
			moduleScaleX = new float[sum];
			moduleScaleY = new float[sum];
			modulePosX = new float[sum];
			modulePosY = new float[sum];

			modules = new Module[sum];
			for (i = 0; i < sum; i++) {
				int mid = din.readShort();
				// `mid` indexes the group's shared table, so `Module` objects are shared between
				// frames rather than owned by one.
				Module m = datas.modules[mid];
				if (datas.enableFreeRotate) {
					// `smooth` selects float precision for positions, angles and pivots;
					// transparency and scale are floats in both variants.
					if (ag.smooth) {
						locx[i] = din.readFloat();
						locy[i] = din.readFloat();

						moduleFreeRotate[i] = din.readFloat();
						moduleFreeRotateRefX[i] = din.readFloat();
						moduleFreeRotateRefY[i] = din.readFloat();
						moduleTransparency[i] = din.readFloat();

						moduleScaleX[i] = din.readFloat();
						moduleScaleY[i] = din.readFloat();

						modulePosX[i] = din.readFloat();
						modulePosY[i] = din.readFloat();
					} else {
						locx[i] = din.readShort();
						locy[i] = din.readShort();

						moduleFreeRotate[i] = din.readShort();
						moduleFreeRotateRefX[i] = din.readShort();
						moduleFreeRotateRefY[i] = din.readShort();
						moduleTransparency[i] = din.readFloat();

						moduleScaleX[i] = din.readFloat();
						moduleScaleY[i] = din.readFloat();

						modulePosX[i] = din.readShort();
						modulePosY[i] = din.readShort();
					}
				} else {
					// Plain layout: three fields per module (x, y, orientation code), with scale
					// and transparency forced to 1.
					locx[i] = din.readShort();
					locy[i] = din.readShort();
					rotate[i] = din.readByte();
					moduleTransparency[i] = 1;

					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;

				}
				modules[i] = m;
			}

			// The area count is one signed byte.
			colliSum = din.readByte();
			collides = new CollisionArea[colliSum];
			for (i = 0; i < colliSum; i++) {
				// Each area is five shorts: type, x, y, width, height.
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
	 * Draws at the HUD centre with no extra rotation and unit scale.
	 */
	public void paint(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2,
                false);
	}

	/**
	 * `filter` switches to additive blending (SRC_ALPHA, ONE) for this frame. Afterwards it resets
	 * to standard alpha blending, not to whatever function was active before.
	 */
	public void paint(Graphics g, boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2,
                    false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2,
                    false);

	}

	public void paintFrame(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2,
                false);
	}

	public void paintFrame(Graphics g, boolean centerRotate) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2,
                centerRotate);
	}

	public void paintFrame(Graphics g, float blockX, float blockY) {
		paintFrame(g, blockX, blockY, false);
	}

	/**
	 * Uses the centre of the given area as the origin.
	 */
	public void paintFrame(Graphics g, CollisionArea center) {
		paintFrame(g, center.centerX(), center.centerY(),
                false);
	}

	public void paintFrame(Graphics g, CollisionArea center, float scale) {
		paintFrame(g, center.centerX(), center.centerY(), false, scale);
	}

	/**
	 * Routes through `paint`, so `filter` gives additive blending as above.
	 */
	public void paintFrame(Graphics g, CollisionArea center, boolean filter) {
		paint(g, center.centerX(), center.centerY(), filter);
	}

	public void paintFrame(Graphics g, CollisionArea center, float offx,
                           float offy) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy,
                false);
	}

	public void paintFrame(Graphics g, CollisionArea center, int offx, int offy) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy,
                false);
	}

	public void paintFrame(Graphics g, CollisionArea center, int offx, int offy,
                           float scale) {
		paintFrame(g, center.centerX() + offx, center.centerY() + offy, false,
				scale);
	}

	/**
	 * Same additive-blend wrapping as the HUD-centred `paint`, but at an explicit origin.
	 */
	public void paint(Graphics g, float offx, float offy, boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, offx, offy, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else
			paintFrame(g, offx, offy, false);
	}

	/**
	 * Funnels into the main loop with no extra rotation and unit scale.
	 */
	public void paintFrame(Graphics g, float offx, float offy,
                           boolean centerRotate) {
		paintFrame(g, offx, offy, 0, centerRotate, 1, 1);
	}

	public void paintFrame(Graphics g, float offx, float offy,
                           boolean centerRotate, float scale) {
		paintFrame(g, offx, offy, 0, centerRotate, scale, scale);
	}

	public void paintFrame(Graphics g, float offx, float offy,
                           float playerRotate, boolean centerRotate, float scaleX, float scaleY,
                           boolean filter) {
		if (filter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, offx, offy, playerRotate, centerRotate, false,
					scaleX, scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else
			paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX,
					scaleY);
	}

	/**
	 * `forceRotate` is false here, so plain frames keep using the orientation table.
	 */
	public void paintFrame(Graphics g, float offx, float offy,
                           float playerRotate, boolean centerRotate, float scaleX, float scaleY) {
		paintFrame(g, offx, offy, playerRotate, centerRotate, false, scaleX,
				scaleY);
	}

	/**
	 * Draws each visible module in array order, so later modules overlap earlier ones. A module
	 * with `colorFilter` gets additive blending for its own draw only. `forceRotate` sends plain
	 * frames down the free-rotate path, where their rotation is 0 and their scale is 1.
	 */
	public void paintFrame(Graphics g, float offx, float offy,
                           float playerRotate, boolean centerRotate, boolean forceRotate, float scaleX,
                           float scaleY) {
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (m.colorFilter)
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			float mx, my, mw, mh;
			mw = m.width;
			mh = m.height;

			double len;

			float frameScaleX, frameScaleY;
			// The frame's stored scale multiplies the caller's; for example, a stored 2 with a
			// caller 0.5 draws at 1.
			frameScaleX = this.frameScaleX * scaleX;
			frameScaleY = this.frameScaleY * scaleY;

			if (!datas.enableFreeRotate && !forceRotate) {
				// Codes 1–7 pass 0,0 instead of halfW/halfH as the pivot arguments. They shift x
				// or y by the module's unscaled width or height, negate the x scale in the
				// mirrored codes, and add 0/90/180/270 to the angle. For example, code 2 with a
				// 16×8 module at (4,-2) and origin (100,50) draws at x=120, y=48 with scale
				// −frameScaleX.
				switch (rotate[i]) {
				case 0:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my, m.halfW,
							m.halfH, mw, mh, frameScaleX, frameScaleY,
                            this.rotateAngle);

					break;
				case 1:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my - mh, 0, 0, mw,
							mh, -frameScaleX, frameScaleY, this.rotateAngle
									+ 180);
					break;
				case 2:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mw, offy + my, 0, 0, mw,
							mh, -frameScaleX, frameScaleY, this.rotateAngle);
					break;
				case 3:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mw, offy + my - mh, 0, 0,
							mw, mh, frameScaleX, frameScaleY, this.rotateAngle
									+ 180);
					break;
				case 4:
					mx = locx[i];
					my = locy[i];
					// Codes 4–7 shift by height in x and use width in y, matching the quarter
					// turns they add.
					g.draw(m.textureRegion, offx + mx + mh, offy + my - mh, 0,
							0, mw, mh, -frameScaleX, frameScaleY, this.rotateAngle
									+ 90);
					break;
				case 5:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my - mh, 0, 0, mw,
							mh, frameScaleX, frameScaleY, this.rotateAngle
									+ 270);
					break;
				case 6:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mh, offy + my + mw - mh,
							0, 0, mw, mh, frameScaleX, frameScaleY, this.rotateAngle
									+ 90);
					break;
				case 7:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my + mw - mh, 0,
							0, mw, mh, -frameScaleX, frameScaleY, this.rotateAngle
									+ 270);
					break;
				}
			} else {
				// Alpha is set while the current RGB is kept, and after the draw the colour is
				// reset to opaque white rather than the previous colour.
				if (moduleTransparency[i] != 1)
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);

				// Rotates the module's centre (offset plus half size) about the frame origin,
				// using only `frameScaleX` for the radius. For example, offset (10,0), half (5,5),
				// playerRotate 90, rotateAngle 0: the centre (15,5) has radius ≈15.81 and beta
				// ≈0.322−1.571. That gives nx≈0 and ny≈−20, so the centre lands at (5,−15) and the
				// angle passed is 90 minus the module angle.
				if (centerRotate == true) {
					mx = locx[i] + m.halfW;
					my = locy[i] + m.halfH;
					len = Math.sqrt(mx * mx + my * my) * frameScaleX;

					float alpha = MathUtils.atan2(my, mx);
					float beta = alpha
							- (playerRotate - this.rotateAngle)
									* MathUtils.degreesToRadians;

					float nx = (float) (MathUtils.cos(beta) * len) - m.halfW;
					float ny = (float) (MathUtils.sin(beta) * len) - m.halfH;

					g.draw(m.textureRegion, offx + nx, offy + ny, m.halfW,
							m.halfH, mw, mh, frameScaleX * moduleScaleX[i],
							frameScaleY * moduleScaleY[i],
							-(-playerRotate + this.rotateAngle + moduleFreeRotate[i]));
				} else {
					// Here `playerRotate` enters with the same sign as the frame and module
					// angles, whereas the `centerRotate` branch gives it the opposite sign.
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i],
							m.halfW, m.halfH, mw, mh, frameScaleX
									* moduleScaleX[i],
							frameScaleY * moduleScaleY[i],
							-(this.rotateAngle + playerRotate
									+ moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1)
					g.setColor(1, 1, 1, 1);
			}
			// Restores standard alpha blending after a `colorFilter` module.
			if (m.colorFilter)
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Same loop as the overload without scale pivots, except that free-rotate draws use the
	 * caller's `scaleRefX`/`scaleRefY` as pivot. The rotation trigonometry also runs in double
	 * precision through `Math` instead of `MathUtils`. The orientation-table path still pivots on
	 * halfW/halfH.
	 */
	public void paintFrame(Graphics g, float offx, float offy,
                           float playerRotate, boolean centerRotate, boolean forceRotate, float scaleX,
                           float scaleY, float scaleRefX, float scaleRefY) {
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible)
				continue;
			if (m.colorFilter)
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			float mx, my, mw, mh;
			mw = m.width;
			mh = m.height;

			double len;

			float frameScaleX, frameScaleY;
			frameScaleX = this.frameScaleX * scaleX;
			frameScaleY = this.frameScaleY * scaleY;

			if (!datas.enableFreeRotate && !forceRotate) {
				switch (rotate[i]) {
				case 0:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my, m.halfW,
							m.halfH, mw, mh, frameScaleX, frameScaleY,
                            this.rotateAngle);

					break;
				case 1:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my - mh, 0, 0, mw,
							mh, -frameScaleX, frameScaleY, this.rotateAngle
									+ 180);
					break;
				case 2:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mw, offy + my, 0, 0, mw,
							mh, -frameScaleX, frameScaleY, this.rotateAngle);
					break;
				case 3:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mw, offy + my - mh, 0, 0,
							mw, mh, frameScaleX, frameScaleY, this.rotateAngle
									+ 180);
					break;
				case 4:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mh, offy + my - mh, 0,
							0, mw, mh, -frameScaleX, frameScaleY, this.rotateAngle
									+ 90);
					break;
				case 5:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my - mh, 0, 0, mw,
							mh, frameScaleX, frameScaleY, this.rotateAngle
									+ 270);
					break;
				case 6:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx + mh, offy + my + mw - mh,
							0, 0, mw, mh, frameScaleX, frameScaleY, this.rotateAngle
									+ 90);
					break;
				case 7:
					mx = locx[i];
					my = locy[i];
					g.draw(m.textureRegion, offx + mx, offy + my + mw - mh, 0,
							0, mw, mh, -frameScaleX, frameScaleY, this.rotateAngle
									+ 270);
					break;
				}
			} else {
				if (moduleTransparency[i] != 1)
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);

				if (centerRotate == true) {
					mx = locx[i] + m.halfW;
					my = locy[i] + m.halfH;
					len = Math.sqrt(mx * mx + my * my) * frameScaleX;

					double alpha = Math.atan2(my, mx);
					double beta = alpha - (playerRotate - this.rotateAngle)
							* MathUtils.degreesToRadians;

					float nx = (float) (Math.cos(beta) * len) - m.halfW;
					float ny = (float) (Math.sin(beta) * len) - m.halfH;

					// The caller's pivot replaces the module's half size only in the draw call;
					// the centre rotation above still uses halfW/halfH.
					g.draw(m.textureRegion, offx + nx, offy + ny, scaleRefX,
							scaleRefY, mw, mh, frameScaleX * moduleScaleX[i],
							frameScaleY * moduleScaleY[i],
							-(-playerRotate + this.rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(m.textureRegion, offx + locx[i], offy + locy[i],
							scaleRefX, scaleRefY, mw, mh, frameScaleX
									* moduleScaleX[i],
							frameScaleY * moduleScaleY[i],
							-(this.rotateAngle + playerRotate
									+ moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1)
					g.setColor(1, 1, 1, 1);
			}
			if (m.colorFilter)
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Draws one module chosen by its index in this frame (not in the group table), using the same
	 * math as the main loop. Unlike the loops, it draws even when `visible` is false.
	 */
	public void paintModuleInFrame(Graphics g, int moduleId, float offx,
                                   float offy, float playerRotate, boolean centerRotate,
                                   boolean forceRotate, float scaleX, float scaleY) {
		Module m = modules[moduleId];
		if (m.colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		float mx, my, mw, mh;
		mw = m.width;
		mh = m.height;

		double len;

		float frameScaleX, frameScaleY;
		frameScaleX = this.frameScaleX * scaleX;
		frameScaleY = this.frameScaleY * scaleY;

		if (!datas.enableFreeRotate && !forceRotate) {
			switch (rotate[moduleId]) {
			case 0:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx, offy + my, m.halfW,
						m.halfH, mw, mh, frameScaleX, frameScaleY,
                        this.rotateAngle);

				break;
			case 1:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx, offy + my - mh, 0, 0, mw,
						mh, -frameScaleX, frameScaleY, this.rotateAngle + 180);
				break;
			case 2:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx + mw, offy + my, 0, 0, mw,
						mh, -frameScaleX, frameScaleY, this.rotateAngle);
				break;
			case 3:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx + mw, offy + my - mh, 0, 0,
						mw, mh, frameScaleX, frameScaleY, this.rotateAngle
								+ 180);
				break;
			case 4:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx + mh, offy + my - mh, 0, 0,
						mw, mh, -frameScaleX, frameScaleY, this.rotateAngle
								+ 90);
				break;
			case 5:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx, offy + my - mh, 0, 0, mw,
						mh, frameScaleX, frameScaleY, this.rotateAngle + 270);
				break;
			case 6:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx + mh, offy + my + mw - mh, 0,
						0, mw, mh, frameScaleX, frameScaleY, this.rotateAngle
								+ 90);
				break;
			case 7:
				mx = locx[moduleId];
				my = locy[moduleId];
				g.draw(m.textureRegion, offx + mx, offy + my + mw - mh, 0, 0,
						mw, mh, -frameScaleX, frameScaleY, this.rotateAngle
								+ 270);
				break;
			}
		} else {
			if (moduleTransparency[moduleId] != 1)
				g.setColor(g.r, g.g, g.b, moduleTransparency[moduleId]);

			if (centerRotate == true) {
				mx = locx[moduleId] + m.halfW;
				my = locy[moduleId] + m.halfH;
				len = Math.sqrt(mx * mx + my * my) * frameScaleX;

				float alpha = MathUtils.atan2(my, mx);
				float beta = alpha - (playerRotate - this.rotateAngle)
						* MathUtils.degreesToRadians;

				float nx = (float) (MathUtils.cos(beta) * len) - m.halfW;
				float ny = (float) (MathUtils.sin(beta) * len) - m.halfH;

				g.draw(m.textureRegion, offx + nx, offy + ny, m.halfW,
						m.halfH, mw, mh, frameScaleX * moduleScaleX[moduleId],
						frameScaleY * moduleScaleY[moduleId],
						-(-playerRotate + this.rotateAngle + moduleFreeRotate[moduleId]));
			} else {
				g.draw(m.textureRegion, offx + locx[moduleId], offy
						+ locy[moduleId], m.halfW, m.halfH, mw, mh,
						frameScaleX * moduleScaleX[moduleId], frameScaleY
								* moduleScaleY[moduleId],
						-(this.rotateAngle + playerRotate
								+ moduleFreeRotate[moduleId]));
			}
			if (moduleTransparency[moduleId] != 1)
				g.setColor(1, 1, 1, 1);
		}
		if (m.colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Bounding box of the module offsets in frame coordinates, based only on orientation codes, so
	 * free rotation and scale are ignored. Codes 4–7 swap width and height. For example, a 10×4
	 * module at (2,3) with code 5 extends to x=6, y=13. Each step casts to int, so fractional
	 * offsets truncate.
	 */
	public Rectangle getRectangle() {
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			byte r = rotate[i];
			minx = (int) Math.min(locx[i], minx);
			miny = (int) Math.min(locy[i], miny);
			maxx = (int) Math.max(locx[i] + ((r < 4) ? m.width : m.height),
					maxx);
			maxy = (int) Math.max(locy[i] + ((r < 4) ? m.height : m.width),
					maxy);
		}
		return new Rectangle(minx, miny, maxx - minx, maxy - miny);
	}

	/**
	 * Returns the stored instance, so changes to it alter this frame.
	 */
	public CollisionArea getCollisionArea(int id) {
		return collides[id];
	}

	/**
	 * Rotates a copy of the area's centre about the frame origin by −angle degrees. For example,
	 * centre (10,0) at angle 90 gives about (0,−10). A new `Vector2` is returned on every call.
	 */
	public Vector2 getCollisionAreaCenter(int id, float angle) {
		CollisionArea c = collides[id].clone();

		float mx, my;
		double len;

		mx = c.centerX();
		my = c.centerY();
		len = Math.sqrt(mx * mx + my * my);

		double alpha = Math.atan2(my, mx);
		double beta = alpha - (0 + angle) * MathUtils.degreesToRadians;

		float nx = (float) (Math.cos(beta) * len);
		float ny = (float) (Math.sin(beta) * len);

		Vector2 tempCenter = new Vector2();
		tempCenter.set(nx, ny);

		return tempCenter;
	}

	public CollisionArea getRandomCollisionArea() {
		// The index comes from `Tool.getRandom` with the area count.
		return collides[Tool.getRandom(collides.length)];
	}

	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * Both bounds are inclusive, so (2,4) yields three areas; the entries are shared references,
	 * not copies.
	 */
	public CollisionArea[] getCollisionAreas(int start, int end) {
		CollisionArea[] area = new CollisionArea[end - start + 1];
		for (int i = start; i < area.length + start; i++) {
			area[i - start] = collides[i];
		}
		return area;
	}

	/**
	 * The first pass counts matches so the result has an exact size, and the second fills it in
	 * stored order. It yields an empty array when no area has that type.
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		int sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type)
				sum++;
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
	 * Clones every area before shifting, so the input array and its areas are left unchanged.
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] area,
                                                       int offx, int offy) {
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public static CollisionArea reformCollisionArea(CollisionArea area,
			int offx, int offy) {
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}

	/**
	 * Shifted clones of all this frame's areas.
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
	 * Shifts by half the screen size from `Global`, so frame-local areas become screen coordinates
	 * for a frame drawn at the screen centre.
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
	 * Inclusive range as in `getCollisionAreas(start, end)`, then shifted clones.
	 */
	public CollisionArea[] getReformedCollisionAreas(int start, int end,
                                                     int offx, int offy) {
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
	 * A shifted clone of one area; the stored area is not modified.
	 */
	public CollisionArea getReformedCollisionArea(int id, int offx, int offy) {
		CollisionArea area = getCollisionArea(id);
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}

}
