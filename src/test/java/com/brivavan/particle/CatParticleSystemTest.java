/*
 * Exercises the particle system from its binary definition down to drawing. A definition is
 * written byte by byte, read back, saved again and compared byte for byte, then turned into a
 * running CatParticleSystem. Other tests build initializers, modifiers and emitters from
 * editor-style defs through small helpers and trace particle values after known time steps. The
 * screen is 480 × 800, and several assertions depend on that height because y-down editor values
 * become y-up (y → 800 − y). Every update goes through frame(), which moves the mock graphics
 * frame id on first, so each call counts as a new frame.
 */
package com.brivavan.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.Headless;
import com.brivavan.editor.particleeditor.data.EmitterDef;
import com.brivavan.editor.particleeditor.data.InitializerDef;
import com.brivavan.editor.particleeditor.data.ModifierDef;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.emitter.IParticleEmitter;
import com.brivavan.particle.emitter.PointParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.modifier.IParticleModifier;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CatParticleSystemTest {

	/**
	 * Tolerance for float comparisons of positions, angles and times.
	 */
	private static final float E = 0.001f;
	/**
	 * The emitter handed to every modifier built by modifier(); modifiers 5 and 7 are given their
	 * own centres in their values.
	 */
	private final PointParticleEmitter point = new PointParticleEmitter(100, 100);

	@Before
	public void setUp() {
		Headless.start();
		Global.setScreenResolution(480, 800);
	}

	private static void frame(CatParticleSystem psys, float delta) {
		((MockGraphics) Gdx.graphics).incrementFrameId();
		psys.update(delta);
	}

	/**
	 * Values left out are padded with zeros up to the six fields an InitializerDef holds, so
	 * initializer(3) has every value at 0.
	 */
	private static IParticleInitializer initializer(int type, float... v) {
		InitializerDef def = new InitializerDef();
		def.type = type;
		v = Arrays.copyOf(v, 6);
		def.value0 = v[0]; def.value1 = v[1]; def.value2 = v[2]; def.value3 = v[3]; def.value4 = v[4]; def.value5 = v[5];
		return InitializerDef.getInitializer(def);
	}

	/**
	 * A fresh particle at (0, 0) with no region, run through one initializer so its fields can be
	 * read directly.
	 */
	private static Particle initialized(int type, float... v) {
		Particle p = new Particle(0, 0, null);
		initializer(type, v).onInitializeParticle(p);
		return p;
	}

	/**
	 * Pads to the eight ModifierDef values.
	 */
	private IParticleModifier modifier(int type, float... v) {
		ModifierDef def = new ModifierDef();
		def.type = type;
		v = Arrays.copyOf(v, 8);
		def.value0 = v[0]; def.value1 = v[1]; def.value2 = v[2]; def.value3 = v[3];
		def.value4 = v[4]; def.value5 = v[5]; def.value6 = v[6]; def.value7 = v[7];
		return ModifierDef.getModifier(point, def);
	}

	@Test
	public void readsADefinitionCreatesItsSystemAndWritesTheSameBytes() throws IOException {
		Sys.setRootSuffix("target/test-data/particle/");
		FileHandle dir = new FileHandle(Sys.spriteRoot);
		dir.mkdirs();
		PixmapIO.writePNG(dir.child("spark.png"), new Pixmap(32, 16, Pixmap.Format.RGBA8888));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The two spawn rates, particles per second; with both at 10, half a second makes 5
		// particles due.
		out.writeFloat(10);
		out.writeFloat(10);
		// Maximum particle count, read back as pMaxParticles.
		out.writeInt(3);
		out.writeUTF("spark.png");
		// One image region at x 16, y 0, 16 × 16 of the 32 × 16 image, which is why getRegionX is
		// 16.
		out.writeInt(1);
		for (int i : new int[]{16, 0, 16, 16}) out.writeInt(i);
		out.writeInt(2);                                                      // point emitter at (100, 200)
		for (float f : new float[]{100, 200, 0, 0, 0}) out.writeFloat(f);
		out.writeInt(1);
		out.writeInt(5);                                                      // velocity (5, 0)
		for (float f : new float[]{5, 5, 0, 0, 0, 0}) out.writeFloat(f);
		out.writeInt(1);
		out.writeInt(2);                                                      // expire after 1 s
		for (float f : new float[]{1, 1, 0, 0, 0, 0, 0, 0}) out.writeFloat(f);
		File file = new File("target/test-data/particle/fire.ps");
		Files.write(file.toPath(), bytes.toByteArray());

		ParticleSystemDef def = new ParticleSystemDef().read(file);
		assertEquals(3, def.pMaxParticles);
		assertEquals(200, def.emitter.y, 0);
		assertEquals(16, def.imgSource[0].getRegionX());
		File again = new File("target/test-data/particle/again.ps");
		def.save(again);
		// Saving what was read must give back the exact input bytes, so the read and save formats
		// stay in step field for field.
		assertArrayEquals(bytes.toByteArray(), Files.readAllBytes(again.toPath()));
		try {
			// A folder that does not exist makes the save throw FileNotFoundException instead of
			// failing quietly.
			def.save(new File("target/test-data/particle/no/such/folder/again.ps"));
			fail("a save that could not be written");
		} catch (FileNotFoundException expected) {
		}

		CatParticleSystem psys = def.createParticleSystem(false);
		frame(psys, 0.5f);
		assertEquals("5 due, 3 at most", 3, psys.particles.size());
		Particle p = psys.particles.get(0);
		// Spawned at x 100 and moved by velocity 5 for 0.5 s: 100 + 2.5 = 102.5.
		assertEquals(102.5f, p.getX(), E);
		// Emitter y 200 in the editor's y-down space becomes 800 − 200 = 600.
		assertEquals("y-down editor values become y-up", 600, p.getY(), E);
		assertEquals(def.imgSource[0], p.region);
		// Total age 0.5 + 0.6 = 1.1 s passes the 1 s expiry, so every particle is gone.
		frame(psys, 0.6f);
		assertTrue(psys.particles.isEmpty());
	}

	@Test
	public void spawnsAtItsRateUpToTheCapAndRemovesExpiredParticles() {
		// Rates 10 and 10, at most 5 particles, one null region; modifier type 2 with (1, 1)
		// expires particles at 1 s.
		CatParticleSystem psys = new CatParticleSystem(point, 10, 10, 5, new TextureRegion[]{null});
		psys.addParticleModifier(modifier(2, 1, 1));
		int[] alive = new int[5];
		float[] deltas = {0.25f, 0.25f, 0.3f, 0.3f, 0.1f};
		for (int i = 0; i < deltas.length; i++) {
			frame(psys, deltas[i]);
			alive[i] = psys.particles.size();
		}
		// 0.25 s gives 2 of 2.5 due, and 0.5 s reaches the cap of 5, which still holds at 0.8 s.
		// After 1.1 s the two first-frame particles are past 1 s and go, leaving 3. The last 0.1 s
		// adds one (10 × 0.1), giving 4.
		assertEquals("[2, 5, 5, 3, 4]", Arrays.toString(alive));
		// The oldest survivor came in the second frame: 0.25 + 0.3 + 0.3 + 0.1 = 0.95 s.
		assertEquals(0.95f, psys.particles.get(0).getLifeTime(), E);

		// With different rates, one second gives a count between the two rates.
		psys = new CatParticleSystem(point, 10, 20, 100, new TextureRegion[]{null});
		frame(psys, 1);
		assertTrue(psys.particles.size() >= 10 && psys.particles.size() <= 20);
	}

	@Test
	public void initializersSetWhatTheirEditorNamesSay() throws InterruptedException {
		// Values come in min/max pairs set equal so results are fixed. From rest, one 1 s update
		// puts the particle at (1, 2), the full acceleration and not half of it.
		Particle p = initialized(0, 1, 1, 2, 2);                              // acceleration
		p.update(1);
		assertEquals(1, p.getX(), E);
		assertEquals(2, p.getY(), E);
		assertEquals(0.5f, initialized(1, 0.5f, 0.5f).getColor().a, E);
		assertEquals(new Color(0.1f, 0.2f, 0.3f, 1), initialized(2, 0.1f, 0.1f, 0.2f, 0.2f, 0.3f, 0.3f).getColor());
		p = initialized(3);                                                   // gravity pulls down (y-up)
		p.update(1);
		// Gravity on zero values gives standard gravity, negative because y points up.
		assertEquals(-9.80665f, p.vy, E);
		assertEquals(30, initialized(4, 30, 30).rotation, E);
		p = initialized(5, 1, 1, 2, 2);                                       // velocity
		assertEquals(1, p.vx, E);
		assertEquals(2, p.vy, E);
		// Heading 90 with speed 10 puts all of the velocity on y: vx 0, vy 10.
		p = initialized(8, 90, 10, 10, 0);                                    // injection heading 90
		assertEquals(0, p.vx, E);
		assertEquals(10, p.vy, E);

		Particle[] ps = {new Particle(0, 0, null), new Particle(0, 0, null), new Particle(0, 0, null)};
		// Speed 10, turning 90 degrees for each particle it initializes: 0°, 90° and 180° give vx
		// 10, vy 10 and vx −10 in turn.
		IParticleInitializer circle = initializer(6, 10, 90);                 // each particle turns 90 degrees on
		for (Particle q : ps) circle.onInitializeParticle(q);
		assertEquals(10, ps[0].vx, E);
		assertEquals(10, ps[1].vy, E);
		assertEquals(-10, ps[2].vx, E);

		// The same initializer runs again on the three particles, so the first two share a colour
		// and the third starts a new one.
		IParticleInitializer random = initializer(9, 2);                      // a new random colour every 2 particles
		for (Particle q : ps) random.onInitializeParticle(q);
		assertEquals(ps[0].getColor(), ps[1].getColor());
		assertNotEquals(ps[1].getColor(), ps[2].getColor());

		// The colours are passed as packed RGB in float values; 0.05 s is the fade time from red
		// to blue.
		IParticleInitializer gradual = initializer(7, 0xff0000, 0x0000ff, 0, 0.05f);  // red to blue in 50 ms
		gradual.onInitializeParticle(ps[0]);
		// Sleeping 80 ms, past the 50 ms fade, makes the second particle get the end colour.
		Thread.sleep(80);
		gradual.onInitializeParticle(ps[1]);
		assertEquals(Color.RED, ps[0].getColor());
		assertEquals(Color.BLUE, ps[1].getColor());
	}

	@Test
	public void modifiersChangeParticlesInsideTheirTimeWindow() {
		Particle p = new Particle(0, 0, null);
		// Alpha goes from 1 to 0 and colour from (1, 0, 0) to (0, 1, 0) over the window from 0 to
		// 1 s.
		IParticleModifier[] mods = {modifier(0, 1, 0, 0, 1),                 // alpha 1 -> 0
				modifier(1, 1, 0, 0, 1, 0, 0, 0, 1),                           // red -> green
				modifier(3, 0, 90, 0, 1), modifier(4, 1, 3, 1, 2, 0, 1)};      // rotation, scale
		for (IParticleModifier m : mods) m.onInitializeParticle(p);
		// Initializing applies the start values, so the particle is opaque red.
		assertEquals(Color.RED, p.getColor());
		p.lifeTime = 0.5f;
		for (IParticleModifier m : mods) m.onUpdateParticle(p);
		// Halfway through the window each value is at its midpoint: colour (0.5, 0.5, 0) with
		// alpha 0.5.
		assertEquals(new Color(0.5f, 0.5f, 0, 0.5f), p.getColor());
		assertEquals(45, p.rotation, E);
		assertEquals(2, p.scaleX, E);
		assertEquals(1.5f, p.scaleY, E);
		// At 2 s the particle is past the 0 to 1 window, so the modifiers leave it as it was.
		p.lifeTime = 2;
		for (IParticleModifier m : mods) m.onUpdateParticle(p);
		assertEquals("outside the window nothing changes", 45, p.rotation, E);

		p.lifeTime = 0.25f;
		modifier(6, 0xff0000, 0x0000ff, 0, 1).onUpdateParticle(p);            // colour change
		modifier(8, 0, 90, 0, 1).onUpdateParticle(p);                         // rotation z
		// A quarter of the way from red to blue: r 1 − 0.25 = 0.75, b 0.25.
		assertEquals(0.75f, p.getColor().r, 0.01f);
		assertEquals(0.25f, p.getColor().b, 0.01f);
		// A quarter of 90 degrees is 22.5.
		assertEquals(22.5f, p.rotation, E);
	}

	@Test
	public void attractorPullsInsideItsRadiusAndPositionChangeMovesTheEmitterOncePerFrame() {
		PointParticleEmitter at = new PointParticleEmitter(130, 700);
		// One particle at most, spawned by the first 0.1 s frame (10 × 0.1).
		CatParticleSystem psys = new CatParticleSystem(at, 10, 10, 1, new TextureRegion[]{null});
		// The attractor at (100, 700) has radius 50; the emitter at (130, 700) is 30 px from it,
		// inside that radius.
		psys.addParticleModifier(modifier(5, 100, 700, 50, 2, 0, 10));         // attractor 30 px to the left
		frame(psys, 0.1f);
		frame(psys, 1);
		Particle p = psys.particles.get(0);
		assertEquals(128.8f, p.getX(), E);
		frame(psys, 1);
		assertEquals("the attraction is replaced, not added", 128.8f - 2.352f, p.getX(), E);
		// Emitter y 700 becomes 800 − 700 = 100, and the attractor sits level with it, so y does
		// not move.
		assertEquals(100, p.getY(), E);

		// Three particles per second, up to 10, with a position-change modifier circling (200,
		// 300) at radius 50.
		psys = new CatParticleSystem(point, 3, 3, 10, new TextureRegion[]{null});
		psys.addParticleModifier(modifier(7, 200, 300, 50, 0, 100));          // circles (200, 300), radius 50
		frame(psys, 1);                                                       // 3 particles move the emitter one step
		// 0.34 s at rate 3 makes one more particle (1.02 due), the fourth, at index 3.
		frame(psys, 0.34f);
		p = psys.particles.get(3);
		// The emitter advanced one step in the first frame although three particles came out. The
		// fourth particle is at 1 degree on the circle, x 200 + 50 sin 1°.
		assertEquals(200 + 50 * Math.sin(Math.toRadians(1)), p.getX(), E);
		// In y-down terms the point is 300 + 50 cos 1°, turned to y-up by subtracting from 800.
		assertEquals(800 - 300 - 50 * Math.cos(Math.toRadians(1)), p.getY(), E);
	}

	@Test
	public void emittersPlaceParticlesOnOrInsideTheirShapes() {
		float[] at = new float[2];
		for (int type = 0; type < 5; type++) {
			EmitterDef def = new EmitterDef();
			def.type = type;
			// Types 0 to 2 are centred on their x, y; types 3 and 4 are placed from a corner at
			// (0, 0), so their centre is (50, 5) for a 100 × 10 size.
			def.x = type < 3 ? 100 : 0;
			def.y = type < 3 ? 100 : 0;
			def.width = 100;
			def.height = 10;
			def.rotate = 90;
			IParticleEmitter emitter = EmitterDef.getEmitter(def);
			for (int i = 0; i < 100; i++) {
				emitter.getPositionOffset(at);
				float dx = at[0] - (type < 3 ? 100 : 50), dy = at[1] - (type < 3 ? 100 : 5);
				String where = EmitterDef.TYPE_NAME[type] + " " + Arrays.toString(at);
				// Type 0 puts each particle on a circle whose radius is the width, 100.
				if (type == 0) assertEquals(where, 100, Math.hypot(dx, dy), 0.05f);
				// Type 1 stays inside an ellipse with half-axes 100 and 10.
				if (type == 1) assertTrue(where, dx * dx / 10000 + dy * dy / 100 <= 1.001f);
				if (type == 2) assertTrue(where, dx == 0 && dy == 0);
				// rotated by 90 degrees about its centre: 10 wide, 100 high
				if (type >= 3) assertTrue(where, Math.abs(dx) <= 5 + E && Math.abs(dy) <= 50 + E);
				// Type 3 uses only the edge of the rotated box, so one of the offsets sits on its
				// limit.
				if (type == 3) assertTrue(where, Math.abs(Math.abs(dx) - 5) < E || Math.abs(Math.abs(dy) - 50) < E);
			}
		}
	}

	@Test
	public void drawsThroughGraphicsAdditiveOrNormal() throws Exception {
		final float[] drawn = new float[4];
		// Records each draw's position, blend destination and packed colour before passing it on
		// to the real drawing.
		Graphics g = new Graphics() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX,
							 float scaleY, float rotation) {
				drawn[0] = x;
				drawn[1] = y;
				drawn[2] = getBlendDstFunc();
				drawn[3] = getPackedColor();
				super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			}
		};
		g.setScreen(480, 800);
		g.setCamera(new OrthographicCamera(480, 800));
		TextureRegion region = new TextureRegion(new Texture(new Pixmap(16, 16, Pixmap.Format.RGBA8888)));
		for (boolean additive : new boolean[]{true, false}) {
			CatParticleSystem psys = new CatParticleSystem(point, 1, 1, 1, new TextureRegion[]{region});
			// Initializer type 1 sets alpha 0.5, which shows up in the packed colour.
			psys.addParticleInitializer(initializer(1, 0.5f, 0.5f));
			psys.setAdditive(additive);
			frame(psys, 1);
			Headless.glCalls.clear();
			g.begin();
			psys.paint(g);
			float blend = additive ? GL20.GL_ONE : GL20.GL_ONE_MINUS_SRC_ALPHA;
			// The 16 × 16 region is centred on the emitter at (100, 100), so each coordinate is
			// 100 − 8 = 92.
			assertArrayEquals("centred on (100, 100)", new float[]{92, 92, blend, new Color(1, 1, 1, 0.5f).toFloatBits()}, drawn, 0);
			g.end();
			// 770 and 1 are GL_SRC_ALPHA and GL_ONE, so this blend call is made only for additive
			// painting.
			assertEquals(additive, Headless.glCalls.contains("glBlendFuncSeparate [770, 1, 770, 1]"));
			// After painting, the blend function and colour are back to normal alpha blending and
			// white, so later draws are unaffected.
			assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, g.getBlendDstFunc());
			assertEquals(Color.WHITE, g.getColor());
		}
	}
}
