/*
 * Holds one looping Music per name given to Init, indexed by its position in that list; PlayMusic
 * starts a track only when it is not already playing.
 */
package com.ralrelio.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;

/**
 * Background music: files under Sys.soundRoot, each looping; silent while MusicFlag is off.
 */
public class DMusic {
	public static boolean MusicFlag = true;
	/**
	 * Empty until Init runs, so PlayMusic before Init fails on the index while StopMusicAll does
	 * nothing.
	 */
	private static Music[] musics = new Music[0];

	public static void Init(String... names) {
		musics = new Music[names.length];
		for (int i = 0; i < names.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader.read(Sys.soundRoot + names[i]));
			musics[i].setLooping(true);
		}
	}

	public static void PlayMusic(int id) {
		if (!MusicFlag)
			return;
		if (!musics[id].isPlaying())
			musics[id].play();
	}

	public static void StopMusicAll() {
		for (int i = 0; i < musics.length; i++) {
			musics[i].stop();
		}
	}
}
