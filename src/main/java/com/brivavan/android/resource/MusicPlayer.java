/*
 * Loads a fixed list of music tracks through CatFileReader and controls them by index or by name.
 * Named calls add the suffix, map a name found in replace to the path at the same index, then act
 * on the first path ending with that name. init must run first, since every call reads musicResStr
 * and musics.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.engine.Global;

public class MusicPlayer {
	public static boolean enableMusic = true;
	public static String[] musicResStr;
	public static Music[] musics;
	public static String[] replace;

	public static String suffix = ".ogg";

	public static void setSuffix(String suff) {
		suffix = suff;
	}

	public static void init(String[] src) {
		musicResStr = src;
		musics = new Music[musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			// No suffix is added here, and every track loops.
			musics[i] = Gdx.audio.newMusic(CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(true);
		}
	}
	
	public static void init(String[] src, boolean[] loop) {
		 // An empty list returns early and keeps any tracks loaded before.
		 if (src.length == 0) return;
		for(int i = 0; i < src.length; i++){
			// Edits the caller's array in place; loop must be at least as long as src.
			if(!src[i].endsWith(suffix)) src[i] += suffix;
		}
		musicResStr = src;
		musics = new Music[musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(loop[i]);
		}
	}

	/**
	 * Plays without checking Global.enableSound, which the named and three-argument versions do
	 * check.
	 */
	public static void play(int index) {
		musics[index].play();
	}

	public static void play(int musicID, float volume, boolean looping) {
		if (Global.enableSound) {
			musics[musicID].setVolume(volume);
			musics[musicID].setLooping(looping);
			musics[musicID].play();
		}
	}

	/** @param name: without postfix
	 * 
	 * */
	public static void setLooping(String name, boolean looping) {
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		// replace and musicResStr are parallel: a name equal to replace[i] becomes musicResStr[i].
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			// Matching is by endsWith, so "bgm" becomes "bgm.ogg" and matches "music/bgm.ogg"; the
			// first match wins and an unmatched name does nothing.
			if (musicResStr[i].endsWith(name)) {
				musics[i].setLooping(looping);
				break;
			}
		}
	}

	public static void pause(int index) {
		musics[index].pause();
	}

	public static void stop(int index) {
		musics[index].stop();
	}

	public static void setReplace(String[] replace) {
		MusicPlayer.replace = replace;
	}

	/** @param name: without postfix
	 * 
	 * */
	public static void play(String name) {
		if (Global.enableSound) {
			if (!name.endsWith(suffix)) {
				name += suffix;
			}
			if (replace != null) {
				for (int i = 0; i < replace.length; i++) {
					if (replace[i].equals(name)) {
						name = musicResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < musicResStr.length; i++) {
				if (musicResStr[i].endsWith(name)) {
					play(i);
					break;
				}
			}
		}
	}

	/**
	 * Same lookup as play(String) but with no Global.enableSound check, so it plays even when
	 * sound is off.
	 */
	public static void forcePlay(String name) {
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(name)) {
				play(i);
				break;
			}
		}
	}

	public static void pause(String name) {
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(name)) {
				pause(i);
				break;
			}
		}
	}

	public static void stop(String name) {
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(name)) {
				stop(i);
				break;
			}
		}
	}

	/** @param index: from the external resource string array
	 * 
	 * @param volume: [0, 1]
	 * 
	 * */
	public static void setVolume(int index, float volume) {
		musics[index].setVolume(volume);
	}

}
