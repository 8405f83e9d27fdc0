/*
 * Builds Box2D worlds from files in the world editor's format and checks what comes out. A world
 * file (a textured ball, a static sprite box welded to a dynamic one, and a sprite ball in a 320 ×
 * 240 body) is written once per class under a test root. Other worlds are kept in memory, loaded
 * into a DataManager and buffed by the builder before use. The tests then step the world at 1/60 s
 * and compare body positions, turned to pixels at 32 per metre, with the places the data asks for.
 * They also check joints, moving bodies, bombs reported to a tracer, buoyancy, body removal, save
 * and reload, and drawing through Graphics.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.brivavan.Headless;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.DataRect;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DGearJointDef;
import com.brivavan.physics.worldeditor.data.joint.DJointDef;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PhysicsWorldTest {

	/**
	 * Box2D works in metres; positions are compared in pixels after scaling by this.
	 */
	private static final float PX = 32; // pixels a metre
	private static final String DIR = "target/test-data/physics/", WORLD = DIR + "world.phy";
	private final PhysicsWorldBuilder builder = new PhysicsWorldBuilder();

	@BeforeClass
	public static void writeWorld() throws Exception {
		Headless.start();
		Sys.setRootSuffix(DIR);
		WorldFile.art();
		// 320 x 240: a textured ball; a static sprite box with a dynamic sprite box welded to it; a sprite ball
		new WorldFile(3).ball(16, 1, "box_spr.png").box(16, 1, "box_spr.spr").ball(8, 1, "box_spr.spr")
				.body(320, 240, 4).place(0, 240, 40, 0).place(1, 40, 200, 1).place(1, 72, 200, 0).place(2, 160, 40, 0)
				.joints(1).joint(8, 1, 2, 16, 0).rects(1, 0, 0, 320, 240).write(WORLD);
	}

	/**
	 * The tests call buffWorld on every DataManager they load themselves before building bodies
	 * from it.
	 */
	private DataManager buffed(WorldFile file) {
		DataManager data = file.load();
		builder.buffWorld(data);
		return data;
	}

	private static Vector2 px(Body body) {
		// The position is copied before scaling, so the body's own vector is not changed.
		return body.getPosition().cpy().scl(PX);
	}

	private static void steps(CatWorld world, int n) {
		// Fixed 1/60 s steps, so n = 60 is one second of simulation.
		for (int i = 0; i < n; i++) world.step(1 / 60f);
	}

	@Test
	public void buildsAWorldFileAndItsBallFallsOntoTheWall() throws Exception {
		CatWorld world = builder.buildWorld(WORLD, 0, true);
		Body ball = world.bodies.get(0);
		assertTrue(ball.getUserData() instanceof PhyTextureRegion);
		// Bodies 1 and 3 come from box_spr.spr, whose sprite file has one action, so each Playerr
		// reports one action.
		for (int i = 1; i < 4; i += 2) assertEquals("box_spr.spr plays box_spr.bin", 1, ((Playerr) world.bodies.get(i).getUserData()).getActionSum());
		// the same body again, 120 px to the left
		DataManager data = DataManager.createWorldData(WORLD);
		builder.buffWorld(data);
		// The copy is built from the same body data shifted 120 px left, so it starts at x 120
		// beside the ball at x 240.
		Body copy = builder.addToWorld(world, data.getBody(0), -120, 0).get(0);
		steps(world, 120);
		// After 2 s the radius-16 ball rests on the bottom edge at y 240: 240 − 16 = 224.
		assertTrue(px(ball).epsilonEquals(240, 224, 1)); // on the bottom wall at y 240
		assertTrue(px(copy).epsilonEquals(120, 224, 1));
	}

	/**
	 * A one-line summary of a body, its placed shapes, joints and rects, so a reload can be
	 * compared as a single string.
	 */
	private static String describe(BodyData body) {
		String s = body.bodyName + " " + body.worldWidth + "x" + body.worldHeight;
		for (ShapeInBody p : body.shapes) s += String.format(" | %s %.0f,%.0f type %d", p.shapeData.textureName, p.x, p.y, p.physicsType);
		for (DJointDef j : body.joints) s += String.format(" | joint %d %s %d-%d", j.type, j.joint1, j.bodyAId, j.bodyBId);
		for (DataRect r : body.rects) s += String.format(" | rect %d %d,%d %dx%d", r.type, r.x, r.y, r.width, r.height);
		return s;
	}

	@Test
	public void savesAWorldAndLoadsBackTheSameBodies() throws Exception {
		BodyData body = DataManager.createWorldData(WORLD).getBody(0);
		assertEquals("body 320x240 | box_spr.png 240,40 type 0 | box_spr.spr 40,200 type 1 | box_spr.spr 72,200 type 0 | box_spr.spr 160,40 type 0"
				+ " | joint 8 (16.0,0.0) 1-2 | rect 1 0,0 320x240", describe(body));
		// A fourth shape with no texture and a gear joint between placed shapes 0 and 3, ratio 2,
		// are added so the save must write both kinds.
		body.dataManager.getShapes().addShapeData().name = "new, no texture yet";
		DGearJointDef gear = new DGearJointDef();
		gear.bodyAId = 0;
		gear.bodyBId = 3;
		gear.ratio = 2;
		body.joints.add(gear);
		body.dataManager.save(new File(DIR + "saved.phy"));
		DataManager saved = DataManager.createWorldData(DIR + "saved.phy");
		BodyData back = saved.getBody(0);
		assertNotNull(back);
		assertEquals(describe(body), describe(back));
		// The added shape comes after the three written ones, at index 3.
		assertEquals("new, no texture yet", saved.getShapes().getShapeData(3).name);
		// The gear joint follows the weld, so it is at index 1.
		assertEquals(2, ((DGearJointDef) back.joints.get(1)).ratio, 0);
		try {
			// A missing folder makes the save throw FileNotFoundException.
			body.dataManager.save(new File(DIR + "no/such/folder/saved.phy"));
			fail("a save that could not be written");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void jointsHoldTheirBodiesTogether() throws Exception {
		// static boxes hold: a ball on a revolute joint 40 px off, a box welded beside, a ball on a wheel joint (axis x) below
		DataManager data = buffed(new WorldFile(2).ball(8, 1, "box_spr.png").box(16, 1, "box_spr.png").body(640, 640, 6)
				.place(1, 100, 100, 1).place(0, 140, 100, 0).place(1, 200, 100, 1).place(1, 232, 100, 0)
				.place(1, 300, 100, 1).place(0, 300, 132, 0)
				.joints(3).joint(1, 0, 1, 0, 0).joint(8, 2, 3, 16, 0).joint(11, 4, 5, 0, 32).rects());
		CatWorld world = builder.buildWorld(data.getBody(0), false);
		// A second copy of all six bodies, 200 px lower, makes indices 6 to 11.
		builder.addToWorld(world, data.getBody(0), 0, 200);
		steps(world, 60);
		for (int i = 0; i < 12; i += 6) {
			// The first set sits at y 100 and the second, at i = 6, at 100 + 200 = 300.
			float y = 100 + 200 * i / 6;
			// The revolute joint is anchored at the static box's centre, so after a second the
			// ball stays 40 px from it.
			assertEquals("revolute", 40, px(world.bodies.get(i)).dst(px(world.bodies.get(i + 1))), 0.5f);
			assertTrue("weld", px(world.bodies.get(i + 3)).epsilonEquals(232, y, 0.5f));
			// The wheel is anchored 32 px below its static box, so the ball stays at x 300 and y +
			// 32, within 1 px.
			assertTrue("wheel " + px(world.bodies.get(i + 5)), px(world.bodies.get(i + 5)).epsilonEquals(300, y + 32, 1));
		}
	}

	@Test
	public void backAndForthBodiesMoveBetweenTheirPoints() throws Exception {
		// a box and a ball, each 100 px to the right in 1 s, then back
		DataManager data = buffed(new WorldFile(2).box(16, 1, "box_spr.png").ball(16, 1, "box_spr.png").body(640, 480, 2)
				.place(0, 100, 100, 4, 200, 100, 1).place(1, 100, 300, 4, 200, 300, 1).joints(0).rects());
		// Bodies are added to a bare world with no builder call; gEarth is the gravity passed in.
		CatWorld world = new CatWorld(CatWorld.gEarth, true);
		List<Body> at = builder.addToWorld(world, data.getBody(0), 0, 0), shifted = builder.addToWorld(world, data.getBody(0), 50, 20);
		// Type 4 bodies reach (200, y) after the first second and are back at (100, y) after the
		// second. The copy shifted by (50, 20) follows the same path offset by that shift.
		for (int x = 200; x >= 100; x -= 100) {
			steps(world, 60);
			for (int k = 0; k < 2; k++) {
				assertTrue(px(at.get(k)) + "", px(at.get(k)).epsilonEquals(x, 100 + 200 * k, 4));
				assertTrue(px(shifted.get(k)) + "", px(shifted.get(k)).epsilonEquals(x + 50, 120 + 200 * k, 4));
			}
		}
	}

	@Test
	public void theTracerGetsEachShapeWithItsBombThenTheEnd() throws Exception {
		DataManager data = buffed(new WorldFile(1).ball(16, 1, "box_spr.png").body(640, 480, 2)
				.place(0, 100, 100, 1).place(0, 200, 100, 5, 64, 10, 0.5f, 3).joints(0).rects());
		final List<Bomb> bombs = new ArrayList<Bomb>();
		final StringBuilder calls = new StringBuilder();
		builder.setTracer(new ObjectTracerAdapter() {
			public void OnObjectAdded(Body body, ShapeInBody shape) {
				calls.append("added ");
				// The delay is not passed on, so the Bomb holds only radius, power and threshold.
				if (shape.physicsType == ShapeInBody.BOMB) bombs.add(new Bomb(body, shape.radius, shape.power, shape.threshold));
			}

			public void OnObjectAddFinished() {
				calls.append("finished");
			}
		});
		CatWorld world = builder.buildWorld(data.getBody(0), false);
		// The tracer hears one call per placed shape, then one finish once building is done.
		assertEquals("added added finished", calls.toString());
		Bomb bomb = bombs.get(0);
		assertSame(world.bodies.get(1), bomb.body);
		assertEquals(BodyType.DynamicBody, bomb.body.getType());
		assertEquals("64.0 10.0 3.0", bomb.radius + " " + bomb.power + " " + bomb.threshold);
	}

	@Test
	public void buoyancyLiftsALightBodyToTheWaterLevel() throws Exception {
		// Density 0.5 makes the ball light enough to float.
		DataManager data = buffed(new WorldFile(1).ball(16, 0.5f, "box_spr.png").body(640, 480, 1)
				.place(0, 100, 400, 0).joints(0).rects());
		// Damping slows the bobbing so the ball settles near the surface within five seconds.
		data.getBody(0).shapes.get(0).shapeLinearDamping = 1;
		CatWorld world = builder.buildWorld(data.getBody(0), false);
		Buoyancy water = new Buoyancy();
		// The water level is given in metres: 200 px / 32 = 6.25.
		water.setWaterLevel(200 / PX);
		water.setBuoyancyBodies(world.bodies);
		for (int i = 0; i < 300; i++) {
			water.onUpdate(1 / 60f);
			world.step(1 / 60f);
		}
		// After 300 steps (5 s) the ball, which starts at y 400, is within 8 px of the water
		// level.
		assertEquals(200, px(world.bodies.get(0)).y, 8);
	}

	@Test
	public void destroyedAndClearedBodiesLeaveNothingForTheNextStep() throws Exception {
		DataManager data = buffed(new WorldFile(1).box(16, 1, "box_spr.png").body(640, 480, 2)
				.place(0, 100, 100, 4, 200, 100, 1).place(0, 300, 100, 0).joints(0).rects());
		CatWorld world = builder.buildWorld(data.getBody(0), false);
		// Body 0 is the type 4 mover; removing it must take it out of both the body list and the
		// list of kinematic bodies to move.
		world.destroyBodySafely(world.bodies.get(0));
		assertEquals(1, world.bodies.size());
		assertTrue(world.getMoveKinematicBodies().isEmpty());
		world.step(1 / 60f);
		builder.addToWorld(world, data.getBody(0), 0, 0);
		world.clear();
		assertTrue(world.bodies.isEmpty());
		assertTrue(world.getMoveKinematicBodies().isEmpty());
		// After clear, init prepares the world to take bodies again.
		world.init();
		builder.addToWorld(world, data.getBody(0), 0, 0);
		world.step(1 / 60f);
		// Only the type 4 body joins the kinematic mover list; the type 0 box does not.
		assertEquals(1, world.getMoveKinematicBodies().size());
	}

	@Test
	public void drawsTheWorldThroughGraphics() throws Exception {
		// A 320 × 240 screen matches the world, so y turns to GL's by 240 − y.
		Global.setScreenResolution(320, 240);
		final List<float[]> sprites = new ArrayList<float[]>();
		Graphics g = new Graphics() {
			// Collects a copy of each vertex array drawn through this overload.
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				sprites.add(vertices.clone());
				super.draw(texture, vertices, offset, count);
			}
		};
		CatWorld world = builder.buildWorld(WORLD, 0, true);
		steps(world, 30);
		g.begin();
		g.translate(10, 5);
		world.draw(g);
		g.end();
		// the ball's 32x32 region centred on it, moved by the translation (y down) like all Graphics draws, y turned to GL's
		Vector2 ball = px(world.bodies.get(0));
		// Only the textured ball's region is drawn through this overload.
		assertEquals(1, sprites.size());
		assertEquals(ball.x + 10 - 16, sprites.get(0)[0], 0.01f);
		// Vertex 0 is the bottom-left corner: the 32 × 32 region is centred on the ball, moved by
		// the translation, and y is flipped against the 240 px height.
		assertEquals(240 - (ball.y + 5) - 16, sprites.get(0)[1], 0.01f);
	}
}
