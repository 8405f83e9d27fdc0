/*
 * Hands out players of one animation path, reusing returned ones before creating new ones. The
 * players and used arrays are aligned by slot, and both double in size when every slot is taken.
 * clear releases each created player's shared animation reference.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;

/**
 * actor动画播放池，所有的playerr可以先放入一个pool中（类似掉落物品这种）
 * 方便回收
 */
public class PlayerrPool {

	private int pool;
	private Playerr[] players;
	private boolean[] used;
	private String path;

	public PlayerrPool(int pool, String path) {
		this.pool = pool;
		this.players = new Playerr[pool];
		this.used = new boolean[pool];
		this.path = path;
	}

	/**
	 * Matches with equals; a player that is not in this pool is ignored.
	 */
	public void cyclePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			if (player.equals(players[i])) {
				player.reset();
				used[i] = false;
				Gdx.app.debug("cat-engine", "recycle player " + i);
				break;
			}
		}
	}

	public Playerr getPlayer() {

		// A free existing player is taken first, then an empty slot, and only then does the pool
		// grow.
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && !used[i]) {
				used[i] = true;
				Gdx.app.debug("cat-engine", "use player " + i);
				return players[i];
			}
		}
		for (int i = 0; i < players.length; i++) {
			if (players[i] == null) {
				players[i] = new Playerr(path);
				players[i].setPool(this);
				used[i] = true;
				Gdx.app.debug("cat-engine", "new player " + i);
				return players[i];
			}
		}

		// E.g. 4 slots become 8, the old players are copied to slots 0 to 3, and the new player
		// goes in slot 4.
		pool <<= 1;
		Gdx.app.debug("cat-engine", "resize pool with " + pool);
		Playerr[] newPlayerPool = new Playerr[pool];
		boolean[] newUsedPool = new boolean[pool];

		for (int i = 0; i < players.length; i++) {
			newPlayerPool[i] = players[i];
			newUsedPool[i] = used[i];
		}
		// first slot after the copied entries
		int index = pool / 2;
		newPlayerPool[index] = new Playerr(path);
		newPlayerPool[index].setPool(this);
		newUsedPool[index] = true;
		players = newPlayerPool;
		used = newUsedPool;

		return newPlayerPool[index];
	}

	public void clear() {
		// Each player is detached from the pool before its reference is released, and both arrays
		// are dropped afterwards.
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].setPool(null);
				players[i].clear();
				players[i] = null;
			}
		}
		players = null;
		used = null;
	}
}
