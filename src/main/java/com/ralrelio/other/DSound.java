package com.ralrelio.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.brivavan.android.resource.CatFileReader;

/**
 * Sound effects (0 shoot, 1 bombshoot, 2 fireshoot, 3 fixball, 4 bubble_burst); silent while SoundFlag is off.
 */
public class DSound {
	public static boolean SoundFlag = true;
	private static Sound[] sounds = new Sound[0];

	public static void init(String[] paths) {
		sounds = new Sound[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// Paths are used as given, unlike DMusic, which prefixes Sys.soundRoot.
			sounds[i] = Gdx.audio.newSound(CatFileReader.read(paths[i]));
		}
	}

	/** multi: the sound may overlap itself; otherwise its last play is stopped first */
	public static void PlaySound(int id, boolean multi) {
		if (!SoundFlag)
			return;
		if (!multi)
			sounds[id].stop();
		sounds[id].play();
	}
}
