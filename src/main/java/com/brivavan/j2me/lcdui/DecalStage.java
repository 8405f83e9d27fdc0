/*
 * Holds decals drawn through a DecalBatch, whose camera looks down the negative z axis, and a list
 * of Updater callbacks. Callers add decals directly or from an animation Frame. They call update
 * to run the updaters in insertion order and render to draw, and clear empties both lists.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.brivavan.engine.animation.normal.Frame;

import java.util.ArrayList;

public class DecalStage {

	public ArrayList<Decal> decals = new ArrayList<Decal>();
	public ArrayList<Updater> updaters = new ArrayList<Updater>();

	private int width;
	private int height;
	private Camera cam;
	private DecalBatch db;

	public DecalStage(int width, int height) {
		this.width = width;
		this.height = height;
		cam = new OrthographicCamera(width, height);
		cam.near = .1f;
		cam.far = 1000f;
		// The camera sits 512 units in front of z 0, inside the 0.1 to 1000 clip range, so decals
		// placed at z 0 are visible.
		cam.position.set(0, 0, 512);
		cam.direction.set(0, 0, -1);
		db = new DecalBatch(new CameraGroupStrategy(cam));
	}

	public DecalStage(int width, int height, Camera camera) {
		this.width = width;
		this.height = height;
		cam = camera;
		cam.near = .1f;
		cam.far = 1000f;
		cam.position.set(cam.position.x, cam.position.y, 512);
		cam.direction.set(0, 0, -1);
		db = new DecalBatch(new CameraGroupStrategy(cam));
	}

	public void addDecal(Decal decal) {
		decals.add(decal);
	}

	public ArrayList<Decal> addFrame(Frame frame, boolean filter) {
		ArrayList<Decal> decalAdd = new ArrayList<Decal>();

		for (int i = 0; i < frame.modules.length; i++) {
			Decal decal = Decal.newDecal(frame.modules[i].width, frame.modules[i].height, frame.modules[i].textureRegion);
			// Frame offsets give a module's top-left corner with y growing downward, while a decal
			// is placed by its centre with y up. This is why the position is shifted by half the
			// size and y is negated.
			decal.setPosition(frame.locx[i] + frame.modules[i].width / 2, -frame.locy[i] - frame.modules[i].height / 2, 0);
			decal.rotateZ(frame.moduleFreeRotate[i]);
			if (frame.modules[i].colorFilter || filter) {
				// Source-alpha, one blending adds the decal's color onto whatever is behind it.
				decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			decalAdd.add(decal);
			decals.add(decal);
		}

		return decalAdd;
	}

	public void render() {
		for (Decal decal : decals) {
			// Every decal is re-added on each call because a DecalBatch flush draws and then
			// empties its queue.
			db.add(decal);
		}
		cam.update();
		db.flush();
	}

	public void addUpdater(Updater updater) {
		updaters.add(updater);
	}

	public void update() {
		for (Updater updater : updaters) {
			updater.update();
		}
	}

	public void clear() {
		decals.clear();
		updaters.clear();
	}
}
