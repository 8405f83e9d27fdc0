package com.brivavan.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.Headless;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.CatWorld;
import com.brivavan.physics.PhysicsWorldBuilder;
import com.brivavan.physics.WorldFile;
import com.brivavan.physics.worldeditor.data.DataManager;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhysicsStageApplicationAdapterTest {

	/** A game on the shell: a world with a ball, a button actor over the bottom left corner of the screen. */
	static class Game extends PhysicsStageApplicationAdapter {
		final StringBuilder touches = new StringBuilder();
		CatWorld world;

		public void initGameSettings() {
			try {
				DataManager data = new WorldFile(1).ball(16, 1, "box_spr.png").body(480, 800, 1).place(0, 240, 100, 0).joints(0).rects().load();
				PhysicsWorldBuilder builder = new PhysicsWorldBuilder();
				builder.buffWorld(data);
				world = builder.buildWorld(data.getBody(0), true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public void create() {
			super.create();
			Actor button = new Actor() {
				public void draw(SpriteBatch batch, float parentAlpha) {
				}

				public boolean touchDown(float x, float y, int pointer) {
					// Touches outside its 100 x 100 area go on to the shell.
					if (hit(x, y, true) == null) return false;
					touches.append("button ");
					return true;
				}
			};
			button.width = button.height = 100;
			root.addActor(button);
		}

		public void step() {
			world.step(1 / 60f);
		}

		public void render(Graphics g) {
			g.begin();
			world.draw(g);
			// Clips 100 x 100 at 0,0; the scissor asserted in the test shows how zoom and pan move
			// this clip.
			g.setClip(0, 0, 100, 100);
			g.end();
		}

		public boolean pTouchDown(float x, float y, int pointer) {
			touches.append("down " + (int) x + "," + (int) y + " ");
			return true;
		}

		public boolean pTouchUp(float x, float y, int pointer) {
			touches.append("up ");
			return true;
		}

		public boolean pTouchMoved(float x, float y) {
			touches.append("moved " + (int) x + "," + (int) y + " ");
			return true;
		}

		public void pHUDToucDown(float x, float y, int pointer) {
			touches.append("hud " + (int) x + "," + (int) y + " ");
		}
	}

	@Test
	public void runsAWorldWithStageHudZoomAndTouches() {
		Headless.start();
		Sys.setRootSuffix("target/test-data/physics-stage/");
		WorldFile.art();
		Global.setScreenResolution(480, 800);
		// the shell's input processor
		final InputProcessor[] input = new InputProcessor[1];
		final Input headlessInput = Gdx.input;
		// Every call but setInputProcessor goes to the headless input; that one is kept so the
		// test can touch the shell directly.
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[]{Input.class}, (proxy, method, args) -> {
			if (!method.getName().equals("setInputProcessor")) return method.invoke(headlessInput, args);
			input[0] = (InputProcessor) args[0];
			return null;
		});
		try {
			run(input);
		} finally {
			// Gdx.input is static and must be put back even when an assertion fails.
			Gdx.input = headlessInput;
		}
	}

	private void run(InputProcessor[] input) {
		Game game = new Game();
		game.create();
		game.resize(480, 800);
		assertTrue(game.stages.contains(game.HUD));
		Body ball = game.world.bodies.get(0);
		game.setFps(0);
		for (int i = 0; i < 10; i++) game.render();
		assertTrue("the ball falls", ball.getPosition().y * 32 > 103);

		// screen touches: on the button, then beside it on the shell; the HUD sees each once, first; a mouse move like a touch
		input[0].touchDown(50, 750, 0, 0);
		input[0].touchUp(50, 750, 0, 0);
		input[0].touchDown(240, 100, 0, 0);
		input[0].touchUp(240, 100, 0, 0);
		input[0].mouseMoved(240, 100);
		// The button takes the touch at 50,750 (y 50 from the bottom), so the shell sees neither
		// its down nor its up. The HUD still sees it first.
		assertEquals("hud 50,750 button hud 240,100 down 240,100 up moved 240,100 ", game.touches.toString());

		// two fingers spread to twice their distance: the zoom goes to its limit 1.5, a step each frame
		game.setEnablePinchZoom(true);
		game.setPinchZoomSettings(1, 1.5f, 0.25f, 0.1f);
		input[0].touchDown(200, 400, 0, 0);
		input[0].touchDown(280, 400, 1, 0);
		input[0].touchDragged(360, 400, 1);
		input[0].touchDragged(360, 400, 1);
		game.render();
		game.render();
		input[0].touchUp(200, 400, 0, 0);
		input[0].touchUp(360, 400, 1, 0);
		assertEquals(1 / 1.5f, game.camera.zoom, 1e-4f);
		// one finger drags the world far to the left: the camera stops at the right edge of the 480 x 800 limit
		input[0].touchDown(240, 400, 0, 0);
		input[0].touchDragged(0, 400, 0);
		assertEquals(480 - 240 / 1.5f, game.camera.position.x, 1e-3f);
		// the screen then starts 240 px left of the world's: a clip at 0,0 lands there
		Headless.glCalls.clear();
		game.render();
		// The 100 px clip grows to 150 at zoom 1.5.
		assertTrue(Headless.glCalls.toString(), Headless.glCalls.contains("glScissor [-240, 850, 150, 150]"));
		// on the panned world, two fingers 200 px apart spread to 250: the zoom goes to 1.25
		input[0].touchUp(0, 400, 0, 0);
		input[0].touchDown(100, 400, 0, 0);
		input[0].touchDown(300, 400, 1, 0);
		input[0].touchDragged(350, 400, 1);
		input[0].touchDragged(350, 400, 1);
		game.render();
		game.render();
		// The zoom is the new ratio 1.25, not 1.25 times the earlier 1.5.
		assertEquals(1 / 1.25f, game.camera.zoom, 1e-4f);
		// a sixth finger is let by
		input[0].touchDown(240, 300, 5, 0);
		input[0].touchDragged(250, 300, 5);
		input[0].touchUp(250, 300, 5, 0);
	}
}
