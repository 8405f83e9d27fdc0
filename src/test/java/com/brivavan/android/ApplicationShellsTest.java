/*
 * Runs the two game shells headlessly: each test subclasses a shell, calls create, then calls
 * render and input methods directly. It checks the frame cap, the quad drawn, where each touch
 * goes, camera limits and pinch zoom. Before each test, Gdx.input is swapped for a MockInput that
 * keeps the processor it is given, so the shell's processor can be read back; the real input is
 * restored after the test. The subclasses' hooks append to events, and the assertions check the
 * order of those entries.
 */
package com.brivavan.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.Batch;
import com.brivavan.Headless;
import com.brivavan.engine.Global;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ApplicationAdapter and StageApplicationAdapter as a game subclasses them. */
public class ApplicationShellsTest {

	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Holds the headless Gdx.input saved in start, so restoreInput can put it back and later tests
	 * do not see the mock.
	 */
	private Input input;

	@Before
	public void start() {
		Headless.start();
		input = Gdx.input;
		// Both methods are overridden so that Gdx.input.getInputProcessor() returns whatever the
		// shell registered, as the third test relies on.
		Gdx.input = new MockInput() {
			InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
	}

	@After
	public void restoreInput() {
		Gdx.input = input;
	}

	/**
	 * Returns the wall time, in ms, of two render calls. Callers require at least 45; a 20 fps cap
	 * means 50 ms a frame.
	 */
	private long renderTwice(com.badlogic.gdx.ApplicationListener game) {
		long start = System.currentTimeMillis();
		game.render();
		game.render();
		return System.currentTimeMillis() - start;
	}

	@Test
	public void applicationAdapterDrawsCapsFpsRoutesTouchesAndPinchZooms() throws Exception {
		final Image image = Image.createImage(new Texture(new Pixmap(20, 10, Pixmap.Format.RGBA8888)));
		final int[][] drawn = new int[1][];
		ApplicationAdapter game = new ApplicationAdapter() {
			@Override
			public void initGameSettings() {
				Global.setScreenResolution(480, 800);
				Global.setDevSize(480, 800);
				setFps(20);
			}

			@Override
			public void render(Graphics g) {
				g.begin();
				g.drawImage(image, 10, 20, 0);
				// The quad is read after drawImage and before fillRect.
				drawn[0] = Batch.quad(g, 0, 800);
				g.fillRect(0, 0, 10, 10);
				g.end();
			}

			@Override
			public boolean pTouchDown(int x, int y, int pointer, int button) {
				events.add("down " + x + "," + y);
				return false;
			}
		};
		game.create();
		assertTrue("20 fps: at least 50 ms a frame", renderTwice(game) >= 45);
		assertArrayEquals(new int[]{10, 20, 20, 10, 10, 30}, drawn[0]);

		// This processor claims touches with x below 10, so the touch at 5,5 never reaches
		// pTouchDown, and the expected events hold no "down 5,5".
		game.registerInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				return x < 10;
			}
		});
		game.touchDown(5, 5, 0, 0);
		game.touchDown(100, 200, 0, 0);
		// Dragging from x 100 to x 130 moves offx by 30.
		game.touchDragged(130, 210, 0);
		assertEquals("one finger drags the view", 30, ApplicationAdapter.getGraphics().offx);
		game.touchUp(130, 210, 0, 0);
		// The fingers start 100 px apart and the drags take them to 300 px, three times as far.
		// scaleX still stops at 1.2, the first setting.
		game.setPinchZoomSettings(1.2f, .5f, 1, .1f);
		game.touchDown(100, 400, 0, 0);
		game.touchDown(200, 400, 1, 0);
		game.touchDragged(250, 400, 1);
		game.touchDragged(400, 400, 1);
		game.render();
		assertEquals("two fingers zoom up to the limit", 1.2f, game.scaleX, 1e-6);
		// The third finger is reported to pTouchDown as 56,66, not as its raw 20,0, once the view
		// has been dragged and zoomed.
		game.touchDown(20, 0, 2, 0);
		// a sixth finger is let by
		game.touchDown(30, 0, 5, 0);
		// The pointer-5 touch adds no event and throws nothing.
		game.touchDragged(30, 10, 5);
		game.touchUp(30, 10, 5, 0);
		assertEquals("[down 100,200, down 100,400, down 200,400, down 56,66]", events.toString());
	}

	@Test
	public void applicationAdapterZoomsShapesAsImages() {
		ApplicationAdapter game = new ApplicationAdapter() {
			@Override
			public void initGameSettings() {
				Global.setScreenResolution(480, 800);
				Global.setDevSize(480, 800);
			}

			@Override
			public void render(Graphics g) {
				g.begin();
				g.fillRect(300, 100, 40, 40);
				g.end();
			}
		};
		game.create();
		game.setEnablePinchZoom(false);
		// With pinch zoom off, the scale comes only from setScreenScale.
		game.setScreenScale(.5f, .5f);
		game.render();
		// the top left corner of the rect, y up, halves its distance to the screen centre
		Graphics g = ApplicationAdapter.getGraphics();
		// The rect's top left is 300,100 with y down, which is 300,700 with y up. Its distance to
		// the centre 240,400 halves: x goes from 60 to 30, giving 270 and clip x 270/240-1; y goes
		// from 300 to 150, giving 550 and clip y 550/400-1.
		Vector3 images = new Vector3(300, 700, 0).prj((Matrix4) Batch.field(g, "combinedMatrix"));
		Vector3 shapes = new Vector3(300, 700, 0).prj((Matrix4) Batch.field(Batch.field(g, "shapeRenderer"), "combinedMatrix"));
		assertTrue(images.toString(), images.epsilonEquals(270 / 240f - 1, 550 / 400f - 1, 0, 1e-5f));
		// The shape renderer's matrix must map the same point, so filled shapes zoom exactly as
		// images do.
		assertEquals("shape x", images.x, shapes.x, 1e-5f);
		assertEquals("shape y", images.y, shapes.y, 1e-5f);
	}

	@Test
	public void stageApplicationAdapterRendersStagesRoutesInputAndKeepsTheCameraInItsLimits() {
		final Actor actor = new Actor() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				events.add("stage");
			}
		};
		StageApplicationAdapter game = new StageApplicationAdapter() {
			@Override
			public void initGameSettings() {
				Global.setScreenResolution(480, 800);
				Global.setHUDResolution(480, 800);
				Global.setDevSize(480, 800);
				setFps(20);
			}

			@Override
			public void render(Graphics g) {
				events.add("render");
			}

			@Override
			public void renderHUD(Graphics g) {
				events.add("hud");
			}

			@Override
			public boolean pTouchDown(float x, float y, int pointer) {
				events.add("down " + Math.round(x) + "," + Math.round(y));
				return false;
			}

			@Override
			public void pHUDToucDown(float x, float y, int pointer) {
				events.add("hud down " + Math.round(x) + "," + Math.round(y));
			}

			@Override
			public void pKeyDown(int keyCode) {
				events.add("key " + keyCode);
			}
		};
		game.create();
		Stage stage = new Stage(480, 800, false);
		stage.addActor(actor);
		game.addStage(stage);
		assertTrue("20 fps: at least 50 ms a frame", renderTwice(game) >= 45);
		// Each frame calls render, then renderHUD, then draws the added stage.
		assertEquals("[render, hud, stage, render, hud, stage]", events.toString());
		events.clear();

		InputProcessor input = Gdx.input.getInputProcessor();
		input.keyDown(67);
		// The touch reaches the HUD hook first, then the world hook, with equal coordinates
		// because both resolutions are 480 x 800 and the camera has not moved.
		input.touchDown(100, 300, 0, 0);
		input.touchUp(100, 300, 0, 0);
		assertEquals("the back key is told as BACK", "[key " + Input.Keys.BACK + ", hud down 100,300, down 100,300]", events.toString());

		game.setLimitRect(0, 0, 960, 1600);
		game.setCameraPos(10000, 10000);
		// The camera x stops at 960 minus half of the 480 view, which is 720.
		assertEquals(720, game.getCameraPos().x, 0);
		assertEquals(400, game.getCameraPos().y, 0);
		// The camera centre is at 720, so world x 480 is the view's left edge, 720-240, and maps
		// to HUD x 0.
		assertEquals("the world's left edge of the view is the HUD's", new Vector2(0, 400), game.convertPt2HUD(480, 400));
		assertEquals(new Vector2(480, 400), game.convertHUD2Pt(0, 400));

		game.setEnablePinchZoom(true);
		game.setPinchZoomSettings(1, 5, 10);
		input.touchDown(190, 400, 0, 0);
		input.touchDown(290, 400, 1, 0);
		// currPoints counts the fingers that are down.
		assertEquals("two fingers down", 2, game.currPoints);
		input.touchDragged(340, 400, 1);
		game.render();
		// The fingers go from 100 px apart (190 to 290) to 150 px (190 to 340), a ratio of 1.5, so
		// camera.zoom becomes 1/1.5.
		assertEquals("fingers 1.5 times as far apart zoom in 1.5 times", 1 / 1.5f, game.camera.zoom, 1e-6);
		game.setCameraPos(10000, 10000);
		// At zoom 1/1.5 the half view is 240/1.5 = 160 wide, so the largest x is 960-160 = 800.
		assertEquals("the zoomed view stays in the limits", 960 - 240 / 1.5f, game.getCameraPos().x, 1e-3);
		Vector2 hud = game.convertPt2HUD(600, 1000);
		// HUD and world conversions must invert each other under zoom.
		assertTrue(game.convertHUD2Pt(hud.x, hud.y).epsilonEquals(600, 1000, 1e-3f));
	}
}
