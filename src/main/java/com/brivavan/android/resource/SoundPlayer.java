/*
 * Loads a list of short sounds through CatFileReader and plays them by index or by name under
 * timing rules kept in parallel per-sound arrays. Each accepted play stamps lastPlayTime; later
 * plays are dropped when too many sounds are still within their length, when the minDivide gap has
 * not passed, or when a single-instance sound is still running. Multi plays can be limited to a
 * fixed number of slots. Named calls resolve names as MusicPlayer does, then delegate to the index
 * overloads. init must run before any play, and sndLength must cover every sound.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.brivavan.engine.Global;

public class SoundPlayer {

	public static boolean enableSound = true;

	public static String[] sndResStr;

	public static Sound[] snds;

	/**
	 * Time in milliseconds of each sound's last accepted play; it starts at 0, so a first play
	 * passes every time check.
	 */
	private static long[] lastPlayTime;

	/**
	 * Minimum milliseconds between two plays of the same sound; all zero after init unless the
	 * caller fills it.
	 */
	public static long[] minDivide;
	// a sound needs how much time to play out
	public static long[] sndLength;
	// if several sounds can be played simaltaniously
	public static long[][] multiSum;

	public static String[] replace;

	/**
	 * Number of sounds counted as still playing at which any play that is not forced gets dropped.
	 */
	public static int maxSndSum = Integer.MAX_VALUE;

	public static String suffix = ".ogg";

	public static void setSuffix(String suff) {
		suffix = suff;
	}

	public static void setMaxSndSum(int sum) {
		maxSndSum = sum;
	}

	private static boolean enableCenterSnd;
	private static float centerX;
	private static float centerY;
	private static float effectRadius;
	private static float effectRadius2;
	private static float minSnd;
	private static float volume = 1.0f;

	public static void setSoundCenter(boolean enableCenterSnd, float x, float y, float effectRadius, float minSnd) {
		SoundPlayer.enableCenterSnd = enableCenterSnd;
		SoundPlayer.centerX = x;
		SoundPlayer.centerY = y;
		SoundPlayer.effectRadius = effectRadius;
		SoundPlayer.effectRadius2 = effectRadius * effectRadius;
		SoundPlayer.minSnd = minSnd;
	}

	/**
	 * d2 is a squared distance compared with the squared radius; with radius 10 and minSnd 0.2, d2
	 * 36 gives 0.64, d2 90 gives 0.1 raised to 0.2, and d2 150 gives 0.2.
	 */
	public static float getVolume(float d2) {
		if (!enableCenterSnd)
			return 1.0f;
		if (d2 > effectRadius2)
			return minSnd;
		else {
			float v = (effectRadius2 - d2) / effectRadius2;
			if (v < minSnd)
				return minSnd;
			return v;
		}
	}

	public static void init(String[] src) {
		// An empty list returns early and keeps the previous arrays; otherwise the suffix is
		// appended inside the caller's array.
		if (src.length == 0) return;
		for(int i = 0; i < src.length; i++){
			if(!src[i].endsWith(suffix)) src[i] += suffix;
		}
		sndResStr = src;
		snds = new Sound[sndResStr.length];

		lastPlayTime = new long[sndResStr.length];
		sndLength = new long[sndResStr.length];
		minDivide = new long[sndResStr.length];
		multiSum = new long[sndResStr.length][];

		for (int i = 0; i < snds.length; i++) {
			try {
				// A failed load is printed and leaves snds[i] null, which play then skips.
				snds[i] = Gdx.audio.newSound(CatFileReader.read(sndResStr[i]));
				Gdx.app.debug("cat-engine", "new sound " + sndResStr[i]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setMultiSum(int index, int sum) {
		multiSum[index] = new long[sum];
	}

	public static void setSndLength(int index, long snd) {
		sndLength[index] = snd;
	}

	/**
	 * Replaces the array itself; it must be at least as long as the sound list, because play reads
	 * every entry.
	 */
	public static void setSndLength(long[] snd) {
		sndLength = snd;
	}

	public static void play(int index, boolean multi, float volume) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;
		play(index, multi, volume, false);
	}

	public static void play(String name, boolean multi, float volume) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = sndResStr[i];
					break;
				}
			}
		}
		// A name equal to replace[i] becomes sndResStr[i]; then the first path ending with the
		// name is played.
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(name)) {
				play(i, multi, volume, false);
				break;
			}
		}
	}

	/**
	 * multi 是否 几个声音可以同时播放 forcePlay 是否强行播放
	 */
	public static void play(int index, boolean multi, float volume, boolean forcePlay) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;
		// Counts sounds whose last play began less than their length ago; with maxSndSum 2 and two
		// sounds running, a third is dropped unless forced.
		if (!forcePlay) {
			int playingSum = 0;
			long currMM = System.currentTimeMillis();
			for (int i = 0; i < lastPlayTime.length; i++) {
				if ((currMM - lastPlayTime[i]) < sndLength[i])
					playingSum++;
			}
			if (playingSum >= maxSndSum) {
				return;
			}
		}
		// The minDivide gap applies to forced plays too.
		if (snds[index] != null && System.currentTimeMillis() - lastPlayTime[index] > minDivide[index]) {
			// A play that is not multi also waits until its previous play has run its full
			// sndLength.
			if (multi || (!multi && (System.currentTimeMillis() - lastPlayTime[index] > sndLength[index]))) {
				if (multi) {
					if (multiSum[index] != null) {
						// find the slot that was played the longest time ago
						long firstPlay = Long.MAX_VALUE;
						int firstPlayId = 0;
						// With 3 slots and length 500, slots at 1000, 1200 and 1400: at time 1600
						// slot 0 ended at 1500, so it plays and becomes 1600; at time 1450 nothing
						// plays.
						for (int imm = 0; imm < multiSum[index].length; imm++) {
							if (multiSum[index][imm] < firstPlay) {
								firstPlay = multiSum[index][imm];
								firstPlayId = imm;
							}
						}
						if ((sndLength[index] + firstPlay) < System.currentTimeMillis()) {
							snds[index].play(volume);
							multiSum[index][firstPlayId] = System.currentTimeMillis();
							lastPlayTime[index] = System.currentTimeMillis();
						}

					} else {
						// Without slots, a multi play only waits for minDivide.
						snds[index].play(volume);
						lastPlayTime[index] = System.currentTimeMillis();
					}
				} else {
					snds[index].play(volume);
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}
	}

	public static void play(int index, boolean multi) {
		play(index, multi, false);
	}

	/**
	 * Applies the same rules as the four-argument play, but the sound plays at the base volume set
	 * by setBaseVolume.
	 */
	public static void play(int index, boolean multi, boolean forcePlay) {
		if (!Global.enableSound)
			return;
		if (!forcePlay) {
			int playingSum = 0;
			long currMM = System.currentTimeMillis();
			for (int i = 0; i < lastPlayTime.length; i++) {
				if ((currMM - lastPlayTime[i]) < sndLength[i])
					playingSum++;
			}
			if (playingSum >= maxSndSum) {
				return;
			}
		}
		if (snds[index] != null && System.currentTimeMillis() - lastPlayTime[index] > minDivide[index]) {
			if (multi || (!multi && (System.currentTimeMillis() - lastPlayTime[index] > sndLength[index]))) {
				if (multi) {
					if (multiSum[index] != null) {
						// find the slot that was played the longest time ago
						long firstPlay = Long.MAX_VALUE;
						int firstPlayId = 0;
						for (int imm = 0; imm < multiSum[index].length; imm++) {
							if (multiSum[index][imm] < firstPlay) {
								firstPlay = multiSum[index][imm];
								firstPlayId = imm;
							}
						}
						if ((sndLength[index] + firstPlay) < System.currentTimeMillis()) {
							snds[index].play(volume);
							multiSum[index][firstPlayId] = System.currentTimeMillis();
							lastPlayTime[index] = System.currentTimeMillis();
						}

					} else {
						snds[index].play(volume);
						lastPlayTime[index] = System.currentTimeMillis();
					}
				} else {
					snds[index].play(volume);
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}
	}

	/** set the volume used by plays that are given no volume of their own */
	public static void setBaseVolume(float bVolume) {
		volume = bVolume;
	}

	public static void setReplace(String[] replace) {
		SoundPlayer.replace = replace;
	}

	public static void play(String name, boolean multi) {
		if (!Global.enableSound)
			return;
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(name)) {
				play(i, multi);
				break;
			}
		}
	}

	public static void play(String name, boolean multi, boolean forcePlay) {
		if (!Global.enableSound)
			return;
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(name)) {
				play(i, multi, forcePlay);
				break;
			}
		}
	}

	public static void play(String name, float volume) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(name)) {
				// Plays as multi at the given volume.
				play(i, true, volume);
				break;
			}
		}
	}

	public static void play(String name) {
		if (!Global.enableSound)
			return;
		if (!name.endsWith(suffix)) {
			name += suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(name)) {
					name = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(name)) {
				// Plays as multi at the base volume.
				play(i, true);
				break;
			}
		}
	}

}
