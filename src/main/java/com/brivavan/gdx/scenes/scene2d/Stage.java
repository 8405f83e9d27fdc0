package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * A 2D scene of actors under a root group, seen through an orthographic camera and drawn with one batch. Screen
 * touches are turned into stage coordinates (y up) and handed to the actors.
 */
public class Stage implements InputProcessor {

	protected float width;
	protected float height;
	protected SpriteBatch batch;
	protected final OrthographicCamera camera;
	protected final Group root = new Group();

	private final Vector3 tmp = new Vector3();
	private final Vector2 coords = new Vector2();
	private final Vector2 point = new Vector2();

	/**
	 * @param keepAspectRatio if true the viewport grows in one direction to the screen's aspect ratio, else the stage is
	 *                        stretched over the screen
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		// Only one side grows. A 480x320 stage on a 1920x1080 screen becomes about 569x320. The
		// screen size is read only once, here.
		if (keepAspectRatio) {
			float screenRatio = Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
			if (width / height < screenRatio) width = height * screenRatio;
			else height = width / screenRatio;
		}
		this.width = width;
		this.height = height;
		camera = new OrthographicCamera(width, height);
		// Centred so that stage (0, 0) is the bottom-left corner of the view.
		camera.position.set(width / 2, height / 2, 0);
		camera.update();
	}

	public SpriteBatch getSpriteBatch() {
		// Created on first use, either by draw or by a caller.
		if (batch == null) batch = new SpriteBatch();
		return batch;
	}

	public Camera getCamera() {
		return camera;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void draw() {
		camera.update();
		SpriteBatch batch = getSpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	/** Turns screen coordinates (y down) into stage coordinates (y up). */
	public void toStageCoordinates(int x, int y, Vector2 out) {
		// Unprojects through the camera over the whole screen, which also flips y.
		camera.unproject(tmp.set(x, y, 0));
		out.set(tmp.x, tmp.y);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		toRootCoordinates(x, y);
		return root.touchDown(point.x, point.y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		toRootCoordinates(x, y);
		root.touchDragged(point.x, point.y, pointer);
		// Drags and releases always report unhandled, so later input processors still receive
		// them.
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		toRootCoordinates(x, y);
		root.touchUp(point.x, point.y, pointer);
		return false;
	}

	private void toRootCoordinates(int x, int y) {
		toStageCoordinates(x, y, coords);
		// The root's own position, rotation and scale are applied as well.
		Group.toChildCoordinates(root, coords.x, coords.y, point);
	}

	/**
	 * Keys and scrolling are not handled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		toRootCoordinates(x, y);
		return root.mouseMoved(point.x, point.y);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
