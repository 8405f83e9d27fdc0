/*
 * Checks how Stage maps screen touches to stage and actor coordinates and routes them to actors.
 * Button records the local point of each touch event and takes a touch down only where its hit
 * test succeeds. Once an actor has taken a touch down, the test expects the drags and the release
 * to go to it even when they fall outside it.
 */
package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.Headless;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StageTest {

	static class Button extends Actor {
		final Vector2 down = new Vector2(), dragged = new Vector2(), up = new Vector2();

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
		}

		@Override
		public boolean touchDown(float x, float y, int pointer) {
			down.set(x, y);
			// Taking the touch depends on hit, so a point outside the button's bounds is declined.
			return hit(x, y, true) != null;
		}

		@Override
		public void touchDragged(float x, float y, int pointer) {
			dragged.set(x, y);
		}

		@Override
		public void touchUp(float x, float y, int pointer) {
			up.set(x, y);
		}
	}

	private static void near(Vector2 v, float x, float y) {
		near("", v, x, y);
	}

	private static void near(String message, Vector2 v, float x, float y) {
		assertTrue(message + " " + v, v.epsilonEquals(x, y, 1e-3f));
	}

	@BeforeClass
	public static void start() {
		Headless.start();
	}

	@Test
	public void screenTouchesBecomeStageCoordinatesAndReachTheActorUnderThem() {
		Stage stage = new Stage(480, 800, false);
		Vector2 v = new Vector2();
		// On a stage of 480x800, y is flipped: screen (0,0) becomes (0,800) and (240,600) becomes
		// (240,200).
		stage.toStageCoordinates(0, 0, v);
		near(v, 0, 800);
		stage.toStageCoordinates(240, 600, v);
		near(v, 240, 200);

		Button button = new Button();
		button.x = 100;
		button.y = 100;
		button.width = button.height = 50;
		stage.addActor(button);

		// Screen (90,690) is stage (90,110), left of the button that spans x 100 to 150.
		assertFalse("a touch beside the actor", stage.touchDown(90, 690, 0, 0));
		assertTrue(stage.touchDown(110, 690, 0, 0));
		near(button.down, 10, 10);
		// Screen (300,600) is stage (300,200), so the button gets local (200,100), well outside
		// itself.
		stage.touchDragged(300, 600, 0);
		near("drags follow the actor that took the touch", button.dragged, 200, 100);
		stage.touchUp(120, 680, 0, 0);
		near(button.up, 20, 20);
	}

	@Test
	public void touchesReachARotatedScaledActorInItsOwnCoordinates() {
		Button button = new Button();
		button.x = 100;
		button.y = 100;
		button.rotation = 90;
		button.setScale(2);
		Vector2 v = new Vector2();
		// The point (100,120) is (0,20) from the actor; undoing the 90 degree rotation gives
		// (20,0), and undoing the scale of 2 gives (10,0).
		Group.toChildCoordinates(button, 100, 120, v);
		assertEquals(10, v.x, 1e-4);
		assertEquals(0, v.y, 1e-4);
	}
}
