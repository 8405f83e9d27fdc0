/*
 * Tests SoundPlayer and MusicPlayer against a recording Audio. Gdx.audio is replaced by a proxy
 * whose new* methods log the file name and return another recorder for the Sound or Music made.
 * Every later call is logged as "name.method [args]", so the tests can compare which calls reach
 * the library and which Global.enableSound stops.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.Headless;
import com.brivavan.engine.Global;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SoundAndMusicPlayerTest {

	private static final String root = "target/test-data/sound/";
	private final List<String> calls = new ArrayList<String>();
	private Audio audio;

	/** A T that records its calls as "name.method [args]". */
	private <T> T recorder(Class<T> type, final String name) {
		// Other methods return 0, 0f or false for primitive return types. A proxy that returned
		// null there would throw NullPointerException when unboxed.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
			if (method.getName().startsWith("new")) {
				String file = ((FileHandle) args[0]).nameWithoutExtension();
				calls.add(method.getName() + " " + file);
				return recorder(method.getReturnType(), file);
			}
			calls.add(name + "." + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
			Class<?> r = method.getReturnType();
			return r == long.class ? 0L : r == float.class ? 0f : r == boolean.class ? false : null;
		}));
	}

	@Before
	public void recordAudio() {
		Headless.start();
		// Empty .ogg files are written so the players find each path; their content is never read
		// because the audio is recorded.
		for (String name : new String[]{"jump", "coin", "theme", "menu"}) new FileHandle(root + name + ".ogg").writeBytes(new byte[0], false);
		audio = Gdx.audio;
		Gdx.audio = recorder(Audio.class, "audio");
		// enableSound is set true here and in restoreAudio, so a test that turns it off cannot
		// leak into the next.
		Global.enableSound = true;
	}

	@After
	public void restoreAudio() {
		Gdx.audio = audio;
		Global.enableSound = true;
	}

	@Test
	public void makesEachSoundOnceAndPlaysItWhileSoundIsOn() {
		SoundPlayer.init(new String[]{root + "jump", root + "coin"});
		assertEquals("[newSound jump, newSound coin]", calls.toString());
		calls.clear();
		SoundPlayer.play("coin");
		Global.enableSound = false;
		SoundPlayer.play("jump");
		Global.enableSound = true;
		// Only coin at volume 1.0 and jump at 0.5 are logged; the jump played while sound was off
		// logs nothing.
		SoundPlayer.play("jump", false, .5f);
		assertEquals("[coin.play [1.0], jump.play [0.5]]", calls.toString());
	}

	@Test
	public void loopsPausesAndStopsMusic() {
		// Each newMusic is followed at once by setLooping with its flag from the boolean array.
		MusicPlayer.init(new String[]{root + "theme", root + "menu"}, new boolean[]{true, false});
		MusicPlayer.play("theme");
		MusicPlayer.pause("theme");
		MusicPlayer.stop("theme");
		Global.enableSound = false;
		MusicPlayer.play("menu");
		// With sound off, these two calls log only one menu.play.
		MusicPlayer.forcePlay("menu");
		assertEquals("[newMusic theme, theme.setLooping [true], newMusic menu, menu.setLooping [false], "
				+ "theme.play, theme.pause, theme.stop, menu.play]", calls.toString());
	}
}
