/*
 * Abstract base for a libGDX application that also sits as an Actor on its own root stage.
 * create() asks the subclass for its settings, then builds a root stage that forwards key events
 * to this class and a HUD stage that turns touches into root coordinates, and sends all input
 * through one MultiInputProcessor. Each render() frame runs step(), eases the scale toward the
 * pinch-zoom target, draws the root stage, calls the subclass render and renderHUD, draws every
 * added stage, then sleeps to hold the frame rate. The touch methods track up to five pointers,
 * flip y upward, pan and pinch-zoom the camera when enabled, then pass the result to the
 * overridable p* hooks.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.gdx.scenes.scene2d.Group;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public abstract class PhysicsStageApplicationAdapter extends Actor
		implements
			ApplicationListener {
	/**
	 * Points at the most recently constructed adapter, set at the end of the constructor.
	 */
	public static PhysicsStageApplicationAdapter instance;

	public CatStage root;

	public CatStage HUD;
	public OrthographicCamera camera;

	/**
	 * Current applied screen scale; the camera zoom is always kept at its inverse by
	 * setScreenScale.
	 */
	private float scale = 1;

	/**
	 * World size the camera and clip offsets are clamped within; create() sets it to the screen
	 * size.
	 */
	private int limitWidth, limitHeight;

	private boolean limitRect = true;

	private int limitX, limitY;

	/**
	 * Clip offsets handed to the root batch by setScreenOffset.
	 */
	private int screenOffsetX, screenOffsetY;
	/**
	 * Distance between the positions in pointsStatus slots 0 and 1 when a pinch starts; a value of
	 * zero keeps touchDragged from computing a pinch ratio.
	 */
	protected float startDistance, currDistance;

	private long lastTime;
	private long lastFpsTime;

	private MultiInputProcessor multiInputProcessor = new MultiInputProcessor();

	/**
	 * Per-pointer y-up press position, reset to (0,0) on release.
	 */
	public Vector2[] downPoints ;

	/**
	 * Per-pointer last position, shifted by the camera, from which touchDragged measures the pan
	 * delta.
	 */
	public Vector2[] dragPoints ;
	/**
	 * Per-pointer raw y-up position; pinch distances are always measured between slots 0 and 1,
	 * whichever pointers are down.
	 */
	public Vector2[] pointsStatus;

	public Vector2 downPt, dragPt, upPt;

	public Vector<Stage> stages = new Vector<Stage>();

	private int dragPinchPointer;

	/**
	 * Frame budget in whole milliseconds, so 60 fps gives 16 ms.
	 */
	private int fps = 60, dur = 1000 / fps;

	/**
	 * Number of touches currently down, kept between 0 and maxPointsSum.
	 */
	public int currPoints;

	private int maxPointsSum = 5;

	/**
	 * pinchSpeed is the scale change per frame while easing; pinchLimit is how far the finger
	 * ratio must move from the current target before the target changes.
	 */
	protected float pinchSpeed, pinchLimit;

	protected float maxPinchZoom, minPinchZoom;

	protected float targetPinchZoom;

	private boolean enablePinchZoom;

	public PhysicsStageApplicationAdapter() {
		downPoints = new Vector2[maxPointsSum];
		for (int i = 0; i < downPoints.length; i++) {
			downPoints[i] = new Vector2();
		}
		dragPoints = new Vector2[maxPointsSum];
		for (int i = 0; i < dragPoints.length; i++) {
			dragPoints[i] = new Vector2();
		}
		pointsStatus = new Vector2[maxPointsSum];
		for (int i = 0; i < pointsStatus.length; i++) {
			pointsStatus[i] = new Vector2();
		}
		downPt = new Vector2();
		dragPt = new Vector2();
		upPt = new Vector2();
		pinchSpeed = 0.025f;
		pinchLimit = 0.1f;
		maxPinchZoom = 5;
		minPinchZoom = 1;
		targetPinchZoom = 1;
		instance = this;
	}

	public abstract void initGameSettings();

	@Override
	public void create() {

		initGameSettings();

		// Each key handler calls this adapter's handler first, then the stage's own.
		root = new CatStage(Global.scrWidth, Global.scrHeight, false) {
			public boolean keyDown(int keycode) {
				PhysicsStageApplicationAdapter.this.keyDown(keycode);
				return super.keyDown(keycode);
			}

			public boolean keyTyped(char character) {
				PhysicsStageApplicationAdapter.this.keyTyped(character);
				return super.keyTyped(character);
			}

			public boolean keyUp(int keycode) {
				PhysicsStageApplicationAdapter.this.keyUp(keycode);
				return super.keyUp(keycode);
			}
		};
		root.addActor(this);

		camera = root.getCamera();

		// Touches on the HUD are converted to stage coordinates, then into root child coordinates,
		// and y is flipped to point up. Each handler returns false.
		HUD = new CatStage(Global.scrWidth, Global.scrHeight, false) {
			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			public final boolean touchDown(int screenX, int screenY, int pointer,
					int button) {
				this.toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				PhysicsStageApplicationAdapter.this.pHUDToucDown(point.x,
						Global.scrHeight - point.y, pointer);
				return false;
			}

			public final boolean touchDragged(int screenX, int screenY, int pointer) {
				this.toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				PhysicsStageApplicationAdapter.this.pHUDTouchDragged(point.x,
						Global.scrHeight - point.y, pointer);
				return false;
			}

			public final boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				this.toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				PhysicsStageApplicationAdapter.this.pHUDTouchUp(point.x,
						Global.scrHeight - point.y, pointer);
				return false;
			}
		};
		addStage(HUD);

		// HUD was already registered through addStage, so both stages feed the same multiplexer.
		Gdx.input.setInputProcessor(multiInputProcessor);
		registerInputProcessor(root);

		// With limits equal to the screen, scale 1 leaves no room to pan.
		setLimitRect(Global.scrWidth, Global.scrHeight);
	}

	public void registerInputProcessor(InputProcessor proc) {
		multiInputProcessor.registerInputProcessor(proc);
	}

	public void unregisterInputProcessor(InputProcessor proc) {
		multiInputProcessor.unregisterInputProcessor(proc);
	}

	public void setScreenScale(float scale) {
		this.scale = scale;
		// Scale 2 gives zoom 0.5, so the world is drawn twice as large.
		camera.zoom = 1f / scale;
		setScreenOffset();
	}

	public void setScreenOffset() {
		// Offsets shift the clip by the camera's distance from screen centre, scaled to device
		// pixels. For example, with DEV_WIDTH and scrWidth both 800, the camera x at 400 and scale
		// 2, the result is 400 - 800 = -400.
		screenOffsetX = Global.DEV_WIDTH / 2
				- (int) (Global.DEV_WIDTH / 2 * scale + (camera.position.x - Global.scrWidth
						/ 2)
						* Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT
				/ 2
				- (int) (Global.DEV_HEIGHT / 2 * scale + (camera.position.y - Global.scrHeight
						/ 2)
						* Global.DEV_HEIGHT / Global.scrHeight * scale);
		if (limitRect) {
			// Offsets are kept within [-(scale-1)*limit, 0]; at scale 2 with width 800 that range
			// is [-800, 0].
			limitX = -(int) ((scale - 1) * limitWidth);
			limitY = -(int) ((scale - 1) * limitHeight);
			if (screenOffsetX < limitX) screenOffsetX = limitX;
			else if (screenOffsetX > 0) screenOffsetX = 0;
			if (screenOffsetY < limitY) screenOffsetY = limitY;
			else if (screenOffsetY > 0) screenOffsetY = 0;

			// The camera centre is kept half a scaled screen inside the limits. At scale 2 with
			// width 800, x stays in [200, 600].
			float camLimitX1 = (Global.scrWidth / 2) / scale;
			float camLimitX2 = limitWidth - camLimitX1;

			float camLimitY2 = (Global.scrHeight / 2) / scale;
			float camLimitY1 = limitHeight - camLimitY2;

			if (camera.position.x < camLimitX1) {
				camera.position.x = camLimitX1;
			} else if (camera.position.x > camLimitX2) {
				camera.position.x = camLimitX2;
			}

			if (camera.position.y > camLimitY1) {
				camera.position.y = camLimitY1;
			} else if (camera.position.y < camLimitY2) {
				camera.position.y = camLimitY2;
			}

			Gdx.app.debug("cat-engine", camera.position.y + " cam view " + scale
					+ " " + limitHeight + " " + camLimitY1 + " " + camLimitY2);
		}
		// Applied whether or not limiting is enabled.
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale,
				scale);
	}

	public boolean keyDown(int keycode) {
		pKeyDown(convertKeyCode(keycode));
		return false;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	public boolean keyUp(int keycode) {
		pKeyUp(convertKeyCode(keycode));
		return false;
	}

	/**
	 * Maps a few desktop keys onto the Android device keys.
	 */
	public int convertKeyCode(int keycode) {
		// Any other key code is returned unchanged.
		if (keycode == Keys.BACKSPACE) {
			keycode = Keys.BACK;
		} else if (keycode == Keys.F1) {
			keycode = Keys.MENU;
		} else if (keycode == Keys.F2) {
			keycode = Keys.HOME;
		} else if (keycode == Keys.F3) {
			keycode = Keys.SEARCH;
		}
		return keycode;
	}

	/**
	 * Default hooks do nothing; subclasses override them to get converted key and touch events.
	 */
	public boolean pKeyDown(int keycode) {
		return false;

	}

	public void pKeyTyped(char character) {

	}

	public void pKeyUp(int keycode) {

	}

	public void setEnableLimitRect(boolean isLimit) {
		limitRect = isLimit;
	}

	public void setLimitRect(int width, int height) {
		limitWidth = width;
		limitHeight = height;
	}

	public void addStage(Stage stage) {
		stages.add(stage);
		registerInputProcessor(stage);
	}

	public void removeStage(Stage stage) {
		stages.remove(stage);
		unregisterInputProcessor(stage);
	}

	@Override
	public void dispose() {
		// Disposing the listener ends the whole application.
		Gdx.app.exit();
	}

	@Override
	public void render() {
		// Game logic runs before anything is cleared or drawn.
		step();

		GL20 gl = Gdx.graphics.getGL20();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL20.GL_BLEND);

		// The scale moves toward the target by one pinchSpeed step per frame, then snaps to it
		// once within a step. Going from 1 to 2 at 0.025 takes 40 frames.
		if (Math.abs(targetPinchZoom - scale) > pinchSpeed) {
			scale += (targetPinchZoom > scale ? pinchSpeed : -pinchSpeed);
			setScreenScale(scale);
		} else if (targetPinchZoom != scale) {
			setScreenScale(targetPinchZoom);
		}
		root.draw();
		// Subclass drawing goes on the root batch after the root stage. HUD drawing follows, and
		// the extra stages, the HUD among them, are drawn last.
		render(root.getSpriteBatch());
		renderHUD(HUD.getSpriteBatch());
		for (int i = 0; i < stages.size(); i++) {
			stages.get(i).draw();
		}

		// Elapsed time since the previous frame ended. At 16 ms budget, a 10 ms frame sleeps 6 ms;
		// an over-budget frame only sleeps for one nanosecond.
		long dur = System.currentTimeMillis() - lastTime;
		if (fps > 0) {
			if (dur < this.dur) {
				try {
					Thread.sleep(this.dur - dur);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(0, 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		lastTime = System.currentTimeMillis();
		// Logs the measured frame rate about every ten seconds.
		if (System.currentTimeMillis() - lastFpsTime > 10000) {
			Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());
			lastFpsTime = System.currentTimeMillis();
		}
	}

	public abstract void render(Graphics g);

	public void step() {

	}

	public void renderHUD(Graphics g) {

	}

	public void setFps(int fps) {
		this.fps = fps;
		// a non-positive fps turns off frame throttling in render()
		dur = fps > 0 ? 1000 / fps : 0;
	}

	@Override
	public void resize(int width, int height) {
		// Updates the device size, then reapplies the current scale so offsets and camera limits
		// are recomputed.
		Global.setDevSize(width, height);
		setScreenScale(scale);
	}

	public final boolean touchDown(float x, float y, int pointer) {
		// Pointers beyond the tracked slots are ignored entirely.
		if (pointer >= maxPointsSum) return false;
		y = Global.scrHeight - y;
		downPt.set(x, y);
		downPoints[pointer].set(x, y);
		// Stores the press in the same camera-shifted form that touchDragged uses, so the first
		// pan delta is measured from the press point.
		if (enablePinchZoom) {
			dragPoints[pointer].set(x - (camera.position.x - Global.scrWidth / 2),
					(camera.position.y - Global.scrHeight / 2) + y);
		} else {
			dragPoints[pointer].set(x, y);
		}
		pointsStatus[pointer].set(x, y);
		// Counts up, capped at maxPointsSum, so repeated downs cannot exceed the array size.
		currPoints = currPoints + 1 <= maxPointsSum ? currPoints + 1
				: maxPointsSum;
		if (enablePinchZoom) {
			if (currPoints == 1) {
				// Setting the target to the current scale stops any easing in progress. At two
				// touches, the starting pinch distance is also recorded.
				targetPinchZoom = scale;
			} else if (currPoints == 2) {
				startDistance = pointsStatus[0].dst(pointsStatus[1]);
				targetPinchZoom = scale;
			}
		}
		return pTouchDown(x, y, pointer);
	}

	public void pHUDToucDown(float x, float y, int pointer) {
	}

	public final void touchDragged(float x, float y, int pointer) {
		Gdx.app.debug("cat-engine", "drag =" + x + " " + y + " " + pointer);
		if (pointer >= maxPointsSum) return;
		y = Global.scrHeight - (y);
		pointsStatus[pointer].set(x, y);
		// From here x and y are shifted by the camera's offset from screen centre; the hook
		// receives these shifted values.
		x = x - (camera.position.x - Global.scrWidth / 2);
		y = y + (camera.position.y - Global.scrHeight / 2);
		dragPt.set(x, y);
		if (enablePinchZoom) {
			if (currPoints == 1) {
				dragPinchPointer = pointer;
				Vector2 lastPoint = dragPoints[pointer];

				// One finger pans: moving the finger from x 100 to 110 moves the camera x by -10,
				// then the offsets and limits are reapplied.
				camera.position.add(lastPoint.x - x, y - lastPoint.y, 0);
				setScreenOffset();
			} else if (startDistance != 0) {
				float lastDistancePinchZoom = targetPinchZoom;
				currDistance = pointsStatus[0].dst(pointsStatus[1]);
				// The new target is the raw finger ratio, not multiplied by the current scale.
				// Starting at 200 px apart and now at 300 px gives 1.5; if the target was 1, the
				// gap of 0.5 exceeds pinchLimit 0.1, so the target becomes 1.5, then it is clamped
				// to [min, max].
				if (Math.abs(currDistance / startDistance - lastDistancePinchZoom) > pinchLimit) {
					targetPinchZoom = currDistance / startDistance;

					if (targetPinchZoom > maxPinchZoom) {
						targetPinchZoom = maxPinchZoom;
					} else if (targetPinchZoom < minPinchZoom) {
						targetPinchZoom = minPinchZoom;
					}
					Gdx.app.debug("cat-engine", "distancePinchZoom="
							+ targetPinchZoom);

				}
			}
		}

		dragPoints[pointer].set(x, y);
		pTouchDragged(x, y, pointer);
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
	}

	public final void touchUp(float x, float y, int pointer) {
		if (pointer >= maxPointsSum) return;
		y = Global.scrHeight - y;
		upPt.set(x, y);
		downPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		// Counts down, never below zero.
		currPoints = currPoints - 1 >= 0 ? currPoints - 1 : 0;
		if (enablePinchZoom) {
			if (currPoints == 1) {
				startDistance = pointsStatus[0].dst(pointsStatus[1]);
				// Going back to one finger freezes the zoom at the current scale.
				targetPinchZoom = scale;
			}
		}
		pTouchUp(x, y, pointer);
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
	}

	public final boolean mouseMoved(float screenX, float screenY) {
		// Hover only flips y; no pointer state is touched.
		return pTouchMoved(screenX, Global.scrHeight - screenY);
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchMoved(float x, float y) {
		return false;
	}

	public void setEnablePinchZoom(boolean enable) {
		enablePinchZoom = enable;
	}

	/**
	 * Takes the minimum first, though the fields are assigned maximum first.
	 */
	public void setPinchZoomSettings(float minPinchZoom, float maxPinchZoom,
			float pinchSpeed, float pinchLimit) {
		this.maxPinchZoom = maxPinchZoom;
		this.minPinchZoom = minPinchZoom;
		this.pinchSpeed = pinchSpeed;
		this.pinchLimit = pinchLimit;
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * The adapter draws nothing as an actor; its drawing goes through render(Graphics) instead.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

}
