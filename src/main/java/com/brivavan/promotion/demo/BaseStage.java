/*
 * Scene stage that takes over input when created and owns an 80 by 48 camera and a zero-gravity
 * Box2D world.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.brivavan.gdx.scenes.scene2d.Stage;

public class BaseStage extends Stage implements InputProcessor {

	OrthographicCamera camera;
	World world;

	public BaseStage(float w, float h, boolean stretch) {
		super(w, h, stretch);
		Gdx.input.setInputProcessor(this);
		camera = new OrthographicCamera(80, 48);

		world = new World(new Vector2(0, 0), true);
	}

	@Override
	public void draw() {
		super.draw();
	}

	public void dispose() {

	}

	/**
	 * Scales by 1/10, centres the origin and flips y: on an 800x480 stage, (400,240) maps to (0,0)
	 * and (0,0) to (-40,24).
	 */
	public Vector2 gdxCoordinateToBox2D(float x, float y) {
		final float K = 10.0f;
		return new Vector2(x / K - getWidth() / (2 * K), getHeight() / (2 * K)
				- y / K);
	}

}
