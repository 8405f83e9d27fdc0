/*
 * Base libGDX application that builds a world stage (root) and a HUD stage, draws them every
 * frame, and passes input to overridable hooks. It also keeps the world camera inside a limit
 * rectangle and supports drag panning and eased pinch zoom. create calls initGameSettings first,
 * then builds both stages, and sends all input through one MultiInputProcessor. Touches are
 * converted to root coordinates, their y is flipped against the screen height, and they reach the
 * p* hooks. render runs step, preRender, the root draw and hook, the HUD draw and hook, then any
 * extra stages, and sleeps to hold the target frame rate.
 */
package com.brivavan.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.gdx.scenes.scene2d.Group;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.util.ScreenCapture;

import java.io.IOException;
import java.util.Vector;

/**
 * Subclasses must supply initGameSettings and render(Graphics); the other hooks default to doing
 * nothing. The constructor stores itself in the static instance, so the most recently constructed
 * adapter wins.
 */
public abstract class StageApplicationAdapter implements ApplicationListener {

	/**
	 * When true, render logs the frame rate through Gdx.app.debug at most once every 10000 ms.
	 */
	public static boolean LOG_FPS = false;

	/**
	 * Installed as the Gdx input processor in create, with the HUD, then root, then a gesture
	 * detector registered in that order.
	 */
	private MultiInputProcessor multiInputProcessor = new MultiInputProcessor();

	public static StageApplicationAdapter instance;

	/**
	 * World zoom factor; camera.zoom is kept at its reciprocal, so a scale of 2 gives a zoom of
	 * 0.5 (content drawn twice as large).
	 */
	private float scale = 1;

	public OrthographicCamera camera;

	/**
	 * When true, setScreenOffset and setCameraPos clamp the camera centre so the view stays inside
	 * the limit rectangle.
	 */
	private boolean limitRect = true;

	/**
	 * Passed to both CatStage constructors in create, so it must be set before create runs.
	 */
	public static boolean keepAspectRatio = false;

	/**
	 * limitRect 需开启才能使用
	 */
	public int limitX;
	public int limitY;
	public int limitWidth;
	public int limitHeight;

	/**
	 * End time of the previous frame; render measures work time from it, so the sleep itself is
	 * not counted.
	 */
	private long lastTime;
	private long lastFpsTime;

	public Vector<Stage> stages = new Vector<Stage>();

	final Matrix4 matrix = new Matrix4();

	private int fps = 60;
	/**
	 * Frame budget in whole milliseconds: 60 fps gives 16 ms. setFps keeps this in step with fps.
	 */
	private int dur = 1000 / fps;
	/**
	 * Pointers with an index at or above this are ignored. It also sizes the three point arrays,
	 * whose initializers run after this field.
	 */
	private int maxPointsSum = 10;

	public CatStage root;
	public CatStage HUD;
	public OrthographicCamera HUDCamera;

	/**
	 * Fills every slot of the point arrays so the touch handlers can call set() without null
	 * checks.
	 */
	public StageApplicationAdapter() {
		for (int i = 0; i < downPoints.length; i++) {
			downPoints[i] = new Vector2();
		}
		for (int i = 0; i < dragPoints.length; i++) {
			dragPoints[i] = new Vector2();
		}
		for (int i = 0; i < pointsStatus.length; i++) {
			pointsStatus[i] = new Vector2();
		}
		instance = this;
	}

	@Override
	public void create() {

		initGameSettings();

		// Key events are forwarded to the adapter before the stage's own handling. Each touch is
		// first converted to stage coordinates and then into root's child space before it is
		// forwarded. The touch overrides always return false.
		root = new CatStage(Global.scrWidth, Global.scrHeight, keepAspectRatio) {

			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			public boolean keyDown(int keycode) {
				StageApplicationAdapter.this.keyDown(keycode);
				return super.keyDown(keycode);
			}

			public boolean keyTyped(char character) {
				StageApplicationAdapter.this.keyTyped(character);
				return super.keyTyped(character);
			}

			public boolean keyUp(int keycode) {
				StageApplicationAdapter.this.keyUp(keycode);
				return super.keyUp(keycode);
			}

			public final boolean touchDown(int x, int y, int pointer, int button) {

				if (pointer >= maxPointsSum) {
					return false;
				}

				// Refreshes the world camera's matrices before converting, since panning and
				// zooming change position and zoom without calling update.
				StageApplicationAdapter.this.camera.update();

				toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);

				StageApplicationAdapter.this.touchDown(point.x, point.y, pointer);
				return false;
			}

			public final boolean touchDragged(int x, int y, int pointer) {

				if (pointer >= maxPointsSum) {
					return false;
				}

				StageApplicationAdapter.this.camera.update();

				toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);

				StageApplicationAdapter.this.touchDragged(point.x, point.y, pointer);
				return false;
			}

			public final boolean touchUp(int x, int y, int pointer, int button) {

				if (pointer >= maxPointsSum) {
					return false;
				}

				StageApplicationAdapter.this.camera.update();

				toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);

				StageApplicationAdapter.this.touchUp(point.x, point.y, pointer);
				return false;
			}
		};

		camera = root.getCamera();

		// HUD touches are converted through the world camera and the root group, the same as world
		// touches. Their y is then flipped against Global.HUDHeight, so with a HUDHeight of 480, a
		// point.y of 30 becomes 450.
		HUD = new CatStage(Global.HUDWidth, Global.HUDHeight, keepAspectRatio) {

			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			public final boolean touchDown(int x, int y, int pointer, int button) {

				if (pointer >= maxPointsSum) {
					return false;
				}

				StageApplicationAdapter.this.camera.update();

				toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);

				StageApplicationAdapter.this.pHUDToucDown(point.x, Global.HUDHeight - point.y, pointer);
				return false;

			}

			public final boolean touchDragged(int x, int y, int pointer) {

				if (pointer >= maxPointsSum) {
					return false;
				}
				StageApplicationAdapter.this.camera.update();

				toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);

				StageApplicationAdapter.this.pHUDTouchDragged(point.x, Global.HUDHeight - point.y, pointer);
				return false;
			}

			public final boolean touchUp(int x, int y, int pointer, int button) {

				if (pointer >= maxPointsSum) {
					return false;
				}

				StageApplicationAdapter.this.camera.update();

				toStageCoordinates(x, y, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);

				StageApplicationAdapter.this.pHUDTouchUp(point.x, Global.HUDHeight - point.y, pointer);
				return false;
			}

		};

		HUDCamera = HUD.getCamera();
		
		// Centres the HUD camera horizontally on the HUD and aligns its top half-height with the
		// top of the screen.
		HUDCamera.position.x = Global.halfHUDW;
		HUDCamera.position.y = Global.scrHeight - Global.halfHUDH;

		Gdx.input.setInputProcessor(multiInputProcessor);

		registerInputProcessor(HUD);
		registerInputProcessor(root);

		// On a pinch, the target zoom is startScale * distance / initialDistance, clamped to
		// [minPinchZoom, maxPinchZoom]. For example, with startScale 1, initialDistance 200 and
		// distance 300, the target is 1.5. render then eases scale toward it.
		registerInputProcessor(new GestureDetector(new GestureDetector.GestureAdapter() {

			@Override
			public boolean zoom(float initialDistance, float distance) {
				System.out.println(initialDistance + " " + distance);
				if (enablePinchZoom) {
					targetPinchZoom = startScale * distance / initialDistance;
					if (targetPinchZoom > maxPinchZoom) {
						targetPinchZoom = maxPinchZoom;
					} else if (targetPinchZoom < minPinchZoom) {
						targetPinchZoom = minPinchZoom;
					}
				}
				return false;
			}

		}));

		// Sets the starting limit to exactly the screen, which makes minPinchZoom
		// scrWidth/scrWidth = 1 and clamps the camera.
		setLimitRect(0, 0, Global.scrWidth, Global.scrHeight);
	}

	public void registerInputProcessor(InputProcessor ip) {
		multiInputProcessor.registerInputProcessor(ip);
	}

	public void unregisterInputProcessor(InputProcessor ip) {
		multiInputProcessor.unregisterInputProcessor(ip);
	}

	/**
	 * Called by resize and by the zoom easing in render; re-clamps the camera and recomputes the
	 * offsets for the new zoom.
	 */
	public void setScreenScale(float scale) {
		this.scale = scale;
		camera.zoom = 1f / scale;
		setScreenOffset();
	}

	/**
	 * The x clamp range runs from limitX + half the visible width to limitX + limitWidth - half
	 * the visible width. With scrWidth 480, scale 2, limitX 0 and limitWidth 960, x is held to
	 * 120..840. If the limit is narrower than the view, x snaps to the lower bound and y to the
	 * upper bound.
	 */
	public void setScreenOffset() {

		if (limitRect) {
			float p1_start = Global.scrWidth / 2 / scale + limitX;
			float off_x = limitX + limitWidth / 2 - p1_start;
			float p1_end = limitX + off_x + limitWidth / 2;

			float p2_start = Global.scrHeight - Global.scrHeight / 2 / scale - limitY;
			float p2_end = p2_start - (limitHeight - Global.scrHeight / scale);
			if (camera.position.x < p1_start) {
				camera.position.x = p1_start;
			} else if (camera.position.x > p1_end) {
				camera.position.x = p1_end;
			}
			if (camera.position.y > p2_start) {
				camera.position.y = p2_start;
			} else if (camera.position.y < p2_end) {
				camera.position.y = p2_end;
			}
		}

		// Device-pixel offset of the view. With DEV_WIDTH 960, scrWidth 480 and scale 1, a camera
		// x of 240 gives 480 - (480 + 0) = 0, and a camera x of 340 gives 480 - (480 + 100 * 2) =
		// -200.
		screenOffsetX = Global.DEV_WIDTH / 2 - (int) (Global.DEV_WIDTH / 2 * scale + (camera.position.x - Global.scrWidth / 2) * Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT / 2 - (int) (Global.DEV_HEIGHT / 2 * scale + (camera.position.y - Global.scrHeight / 2) * Global.DEV_HEIGHT / Global.scrHeight * scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale, scale);
	}

	public int screenOffsetX;
	public int screenOffsetY;

	/**
	 * Returns the span of allowed camera centres from limitWidth, limitHeight, zoom and root's
	 * height, ignoring limitX and limitY. The height is normally negative: with h 800, limitHeight
	 * 1600, scrHeight 800 and zoom 1, y runs from 400 down to -400, giving -800.
	 */
	public Rectangle getScreenRectangle() {
		float s = camera.zoom;
		float h = root.getHeight();
		float screenH = Global.scrHeight * s;
		float minX = Global.halfScrW * s;
		float maxX = limitWidth - Global.halfScrW * s;
		float maxY = h - screenH / 2;
		float minY = h - limitHeight + screenH / 2;

		Rectangle rect = new Rectangle(minX, maxY, maxX - minX, minY - maxY);
		return rect;
	}

	public float getBottom() {
		float s = camera.zoom;
		float h = root.getHeight();
		float screenH = Global.scrHeight * s;
		float minY = h - limitHeight + screenH / 2;
		return minY;
	}

	public float getTop() {
		float s = camera.zoom;
		float h = root.getHeight();
		float screenH = Global.scrHeight * s;
		float maxY = h - screenH / 2;
		return maxY;
	}

	/**
	 * Computes a new camera y from two heights measured above getBottom, using a different formula
	 * when zoom is at most 1. For example, with zoom 0.5, old_h 100 and current_h 40, y = -40 *
	 * 0.25 + 100 + bottom = 90 + bottom. setCameraPos then clamps the result.
	 */
	public void setZoomCenterY(int old_h, int current_h) {
		float camX = camera.position.x;
		float s = camera.zoom;
		float minY = getBottom();
		if (s <= 1) {
			setCameraPos(camX, -current_h * s * s + old_h + minY);
		} else {
			setCameraPos(camX, (old_h / s - current_h) + minY);
		}

	}

	/**
	 * Maps a world point to HUD coordinates relative to the visible view's corner, dividing by
	 * zoom. With zoom 1, halfScrW 240 and camera x 340, x maps to x - 100. convertHUD2Pt is its
	 * exact inverse.
	 */
	public Vector2 convertPt2HUD(float x, float y) {
		Vector2 hud = new Vector2();

		float camLeftX = Global.halfScrW * camera.zoom;
		float canLeftY = Global.scrHeight - Global.halfScrH * camera.zoom;

		hud.x = (x - (camera.position.x - camLeftX)) / camera.zoom;
		hud.y = (camera.position.y - canLeftY + y) / camera.zoom;

		return hud;
	}

	public Vector2 convertHUD2Pt(float hudx, float hudy) {
		Vector2 pt = new Vector2();

		float camLeftX = Global.halfScrW * camera.zoom;
		float canLeftY = Global.scrHeight - Global.halfScrH * camera.zoom;

		pt.x = (hudx) * camera.zoom + ((camera.position.x - camLeftX));
		pt.y = (hudy) * camera.zoom - ((camera.position.y - canLeftY));
		return pt;
	}

	/**
	 * Moves the camera, then applies the same clamp and offset update as setScreenOffset.
	 */
	public void setCameraPos(float x, float y) {
		camera.position.x = x;
		camera.position.y = y;
		if (limitRect) {
			float p1_start = Global.scrWidth / 2 / scale + limitX;
			float off_x = limitX + limitWidth / 2 - p1_start;
			float p1_end = limitX + off_x + limitWidth / 2;

			float p2_start = Global.scrHeight - Global.scrHeight / 2 / scale - limitY;
			float p2_end = p2_start - (limitHeight - Global.scrHeight / scale);
			if (camera.position.x < p1_start) {
				camera.position.x = p1_start;
			} else if (camera.position.x > p1_end) {
				camera.position.x = p1_end;
			}
			if (camera.position.y > p2_start) {
				camera.position.y = p2_start;
			} else if (camera.position.y < p2_end) {
				camera.position.y = p2_end;
			}
		}

		screenOffsetX = Global.DEV_WIDTH / 2 - (int) (Global.DEV_WIDTH / 2 * scale + (camera.position.x - Global.scrWidth / 2) * Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT / 2 - (int) (Global.DEV_HEIGHT / 2 * scale + (camera.position.y - Global.scrHeight / 2) * Global.DEV_HEIGHT / Global.scrHeight * scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale, scale);
	}

	/**
	 * Returns the camera's own vector, so writing to it moves the camera without clamping or an
	 * offset update.
	 */
	public Vector3 getCameraPos() {
		return camera.position;
	}

	public boolean keyDown(int keycode) {
		pKeyDown(convertKeyCode(keycode));
		return false;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	/**
	 * On desktop, M prints memory use and C saves a screenshot named with the current millisecond
	 * time. Both checks compare against the converted key code.
	 */
	public boolean keyUp(int keycode) {
		keycode = convertKeyCode(keycode);
		pKeyUp(keycode);
		if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
			if (keycode == Input.Keys.M) {
				Gdx.app.setLogLevel(Application.LOG_DEBUG);
				ActionGroup.printMemoryUse();
				TextureManager.printMemoryUse();
			} else if (keycode == Input.Keys.C) {
				try {
					ScreenCapture.makeCapturePC("C:/libgdx/" + System.currentTimeMillis() + ".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Maps desktop keys to their Android counterparts (Backspace to Back, F1 to Menu, F2 to Home,
	 * F3 to Search) so the key hooks see the same codes on both platforms. keyTyped characters are
	 * not converted.
	 */
	public int convertKeyCode(int keycode) {
		if (keycode == Input.Keys.BACKSPACE) {
			keycode = Input.Keys.BACK;
		} else if (keycode == Input.Keys.F1) {
			keycode = Input.Keys.MENU;
		} else if (keycode == Input.Keys.F2) {
			keycode = Input.Keys.HOME;
		} else if (keycode == Input.Keys.F3) {
			keycode = Input.Keys.SEARCH;
		}
		return keycode;
	}

	public void pKeyDown(int keyCode) {
	}

	public void pKeyTyped(char character) {
	}

	public void pKeyUp(int keyCode) {
	}

	public void setEnableLimitRect(boolean limit) {
		this.limitRect = limit;
	}

	/**
	 * The minimum pinch zoom becomes the scale at which the limit width fills the screen: 480 /
	 * 960 gives 0.5.
	 */
	public void setLimitRect(int limitX, int limitY, int limitWidth, int limitHeight) {
		this.limitX = limitX;
		this.limitY = limitY;
		this.limitWidth = limitWidth;
		this.limitHeight = limitHeight;

		minPinchZoom = Global.scrWidth / (float) this.limitWidth;
		setScreenOffset();
	}

	/**
	 * Added stages receive input through the multi-processor and are drawn after the HUD each
	 * frame.
	 */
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
		Gdx.app.exit();
	}

	@Override
	public void resume() {
	}

	/**
	 * If preRender returns true, clearing, zoom easing and drawing are all skipped, but frame
	 * pacing still runs.
	 */
	@Override
	public void render() {

		step();

		boolean abort = preRender();

		if (!abort) {

			if (Gdx.app.getType() == Application.ApplicationType.iOS) {
				GL20 gl = Gdx.graphics.getGL20();
				gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
				gl.glEnable(GL20.GL_BLEND);
			} else {
				GL20 gl = Gdx.graphics.getGL20();
				gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
				gl.glEnable(GL20.GL_BLEND);
			}

			// Eases scale toward the target by pinchSpeed per frame, then snaps. From 1 toward 1.1
			// at 0.025, scale steps to 1.025, 1.05 and 1.075, and then snaps to 1.1 once the gap
			// is no longer larger than the step.
			if (Math.abs(targetPinchZoom - scale) > pinchSpeed) {
				float change = targetPinchZoom > scale ? pinchSpeed : -pinchSpeed;
				setScreenScale(scale + change);
			} else if (targetPinchZoom != scale) {
				setScreenScale(targetPinchZoom);
			}

			root.draw();

			render(root.getSpriteBatch());
			afterRender();

			HUD.draw();

			renderHUD(HUD.getSpriteBatch());

			afterRenderHUD();

			for (int i = 0; i < stages.size(); i++) {
				stages.get(i).draw();
			}
		}

		// Sleeps for the rest of the frame budget: a 10 ms frame at a 16 ms budget sleeps 6 ms.
		// Over budget, non-iOS platforms still sleep 1 ns.
		long dur = System.currentTimeMillis() - lastTime;
		if (fps > 0) {
			if (dur < this.dur) {
				try {
					Thread.sleep(this.dur - dur);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			} else {
				if (Gdx.app.getType() != Application.ApplicationType.iOS) {
					try {
						Thread.sleep(0, 1);// 避免过于占用CPU
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		lastTime = System.currentTimeMillis();
		if (LOG_FPS && System.currentTimeMillis() - lastFpsTime > 10000) {
			Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());
			lastFpsTime = System.currentTimeMillis();
		}

	}

	/**
	 * Same frame sequence as render, but with no preRender check and no buffer clear or blend
	 * enable.
	 */
	public void render2() {

		step();

		if (Math.abs(targetPinchZoom - scale) > pinchSpeed) {
			float change = targetPinchZoom > scale ? pinchSpeed : -pinchSpeed;
			setScreenScale(scale + change);
		} else if (targetPinchZoom != scale) {
			setScreenScale(targetPinchZoom);
		}

		root.draw();

		render(root.getSpriteBatch());
		afterRender();

		HUD.draw();

		renderHUD(HUD.getSpriteBatch());

		afterRenderHUD();

		for (int i = 0; i < stages.size(); i++) {
			stages.get(i).draw();
		}

		long dur = System.currentTimeMillis() - lastTime;
		if (fps > 0) {
			if (dur < this.dur) {
				try {
					Thread.sleep(this.dur - dur);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			} else {
				if (Gdx.app.getType() != Application.ApplicationType.iOS) {
					try {
						Thread.sleep(0, 1);// 避免过于占用CPU
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		lastTime = System.currentTimeMillis();
		if (LOG_FPS && System.currentTimeMillis() - lastFpsTime > 10000) {
			Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());
			lastFpsTime = System.currentTimeMillis();
		}

	}

	public void afterRender() {
	}

	public void afterRenderHUD() {
	}

	/**
	 * Return true to skip drawing for this frame.
	 */
	public boolean preRender() {
		return false;
	}

	public abstract void initGameSettings();

	public void step() {
	}

	public abstract void render(Graphics g);

	public void renderHUD(Graphics g) {
	}

	/**
	 * An fps of 0 sets the budget to 0, and because pacing requires fps > 0, it turns off
	 * sleeping.
	 */
	public void setFps(int fps) {
		this.fps = fps;
		this.dur = fps == 0 ? 0 : 1000 / fps;
	}

	/**
	 * Updates the device size in Global, then reapplies the current scale so the clamp and screen
	 * offsets match the new size.
	 */
	@Override
	public void resize(int width, int height) {
		Global.setDevSize(width, height);
		setScreenScale(scale);
	}

	/**
	 * Number of pointers down, capped at maxPointsSum. touchUp resets it to 0 once no touch
	 * remains.
	 */
	public int currPoints;

	public final boolean touchDown(float x, float y, int pointer) {
		if (pointer >= maxPointsSum)
			return false;

		currPoints++;
		// A second finger going down fixes the base scale that the pinch gesture multiplies.
		if (currPoints >= 2) {
			startScale = scale;
		}

		y = Global.scrHeight - y;
		downPt.set(x, y);
		
		downPoints[pointer].set(x, y);
		// With pinch zoom on, the point is stored in the same camera-relative form as touchDragged
		// uses, so the first drag produces the correct pan delta.
		if (enablePinchZoom) {
			dragPoints[pointer].set(x - (camera.position.x - Global.scrWidth / 2),
					(camera.position.y - Global.scrHeight / 2) + y);
		} else {
			dragPoints[pointer].set(x, y);
		}
		pointsStatus[pointer].set(x, y);
		currPoints = currPoints > maxPointsSum ? maxPointsSum : currPoints;

		return pTouchDown(x, y, pointer);
	}

	public void pHUDToucDown(float x, float y, int pointer) {
	}

	public Vector2[] downPoints = new Vector2[maxPointsSum];
	public Vector2[] dragPoints = new Vector2[maxPointsSum];
	public Vector2[] pointsStatus = new Vector2[maxPointsSum];

	public boolean xDrag = true;
	public boolean yDrag = true;

	public Vector2 downPt = new Vector2();
	public Vector2 dragPt = new Vector2();
	public Vector2 upPt = new Vector2();

	public void setEnableXDrag(boolean enable) {
		xDrag = enable;
	}

	public void setEnableYDrag(boolean enable) {
		yDrag = enable;
	}

	private boolean enableMoveX = true;
	private boolean enableMoveY = true;

	/**
	 * The hook receives the flipped y before the camera moves. Camera-relative positions are
	 * computed with the pre-move camera.
	 */
	public final boolean touchDragged(float x, float y, int pointer) {
		if (pointer >= maxPointsSum)
			return false;

		y = Global.scrHeight - y;
		pTouchDragged(x, y, pointer);

		float gaps_x = x - (camera.position.x - Global.scrWidth / 2);
		float gaps_y = y + (camera.position.y - Global.scrHeight / 2);
		dragPt.set(gaps_x, gaps_y);
		if (enablePinchZoom) {

			Vector2 lastDragPt = dragPoints[pointer];// 上次拖动后的坐标

			// The camera moves by the finger's change since the last drag, reversed on x. A finger
			// moving right by 10 gives correctX = -10, so the content follows the finger. Both the
			// enableMove and Drag flags must allow an axis for it to move.
			float correctX = enableMoveX ? lastDragPt.x - gaps_x : 0;
			float correctY = enableMoveY ? gaps_y - lastDragPt.y : 0;
			camera.position.add(xDrag ? correctX : 0, yDrag ? correctY : 0, 0);
			setScreenOffset();
		}
		dragPoints[pointer].set(gaps_x, gaps_y);
		pointsStatus[pointer].set(gaps_x, gaps_y);
		return false;
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
	}

	/**
	 * Marks the pointer released by zeroing its down and status points. Its drag point is kept
	 * until the next touchDown overwrites it.
	 */
	public final boolean touchUp(float x, float y, int pointer) {

		if (pointer >= maxPointsSum)
			return false;

		y = Global.scrHeight - y;
		upPt.set(x, y);
		downPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		currPoints = currPoints - 1 < 0 ? 0 : currPoints - 1;
		if (!Gdx.input.isTouched()) {
			currPoints = 0;
		}
		return pTouchUp(x, y, pointer);
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
	}

	/**
	 * Its return value becomes the return value of touchDown, but the root stage ignores it and
	 * reports false.
	 */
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

	/**
	 * Controls both gesture zoom and drag panning.
	 */
	public boolean enablePinchZoom;
	public float startScale;
	public float pinchSpeed = 0.025f;
	public float maxPinchZoom = 5f;
	public float minPinchZoom = 1f;

	public void setEnablePinchZoom(boolean enable) {
		enablePinchZoom = enable;
	}

	/**
	 * The scale render eases toward; it starts at 1 to match scale.
	 */
	public float targetPinchZoom = 1;

	public void setEnableMovement(boolean enableX, boolean enableY) {
		enableMoveX = enableX;
		enableMoveY = enableY;
	}

	/**
	 * Does not re-clamp the current target, and a later setLimitRect overwrites minPinchZoom.
	 */
	public void setPinchZoomSettings(float minZoom, float maxZoom, float pinchSpeed) {
		minPinchZoom = minZoom;
		maxPinchZoom = maxZoom;
		this.pinchSpeed = pinchSpeed;
	}

	@Override
	public void pause() {
	}
}
