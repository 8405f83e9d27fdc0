package com.brivavan;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Test support: libGDX's headless backend (files, natives, no GL) started once, with
 * - a GL20 double that creates objects with handle 1, reports shaders compiled and linked, fills the buffer glReadPixels reads with bytes 0,1,2,...,
 *   records its calls as "name [args]" in {@link #glCalls} and does nothing else;
 * - a screen of {@link #width} x {@link #height};
 * - external files kept under target/external instead of the user's home.
 */
public final class Headless {

	public static int width = 480, height = 800;
	public static final FileHandle external = new FileHandle("target/external");

	public static final List<String> glCalls = Collections.synchronizedList(new ArrayList<String>());

	private static boolean started;

	private Headless() {
	}

	public static synchronized void start() {
		// Repeated calls do nothing, so any test may call it first.
		if (started) return;
		started = true;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Set after the backend starts, as the backend installs its own graphics; the size is read
		// on each call so tests can change it.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}

			@Override
			public GL20 getGL20() {
				return Gdx.gl20;
			}
		};
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			// Cleared past 10000 entries so long tests do not grow it without bound; check calls
			// soon after making them.
			if (glCalls.size() > 10000) glCalls.clear();
			glCalls.add(name + " " + Arrays.toString(args));
			// Status 1 lets ShaderProgram treat every shader as compiled and linked.
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			} else if (name.equals("glReadPixels")) {
				// args[6] is the pixel buffer; bytes are indexed absolutely, so a buffer at
				// position 4 starts with 4, and values wrap every 256.
				ByteBuffer pixels = (ByteBuffer) args[6];
				for (int i = pixels.position(); i < pixels.limit(); i++) pixels.put(i, (byte) i);
			}
			Class<?> type = method.getReturnType();
			// Only int-returning glGen and glCreate calls get handle 1; void ones that fill a
			// buffer leave it unchanged.
			if (type == int.class && (name.startsWith("glCreate") || name.startsWith("glGen"))) return 1;
			return type == int.class ? 0 : type == boolean.class ? false : type == String.class ? "" : null;
		});
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics.setGL20(gl);
		// Clears files left by earlier runs, once per JVM.
		external.deleteDirectory();
		final Files files = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (proxy, method, args) -> {
			// && binds tighter than ||: this is external(...) or getFileHandle(..., External).
			if (method.getName().equals("external")
					|| method.getName().equals("getFileHandle") && args[1] == Files.FileType.External) {
				return files.absolute(external.child((String) args[0]).file().getAbsolutePath());
			}
			if (method.getName().equals("getExternalStoragePath")) return external.file().getAbsolutePath() + "/";
			// Every other call goes to the real Files.
			return method.invoke(files, args);
		});
	}
}
