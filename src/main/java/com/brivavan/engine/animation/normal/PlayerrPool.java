/*
 * Hands out Playerr instances for one animation path from a growable array with a parallel used
 * flag per slot. getPlayer first returns a free existing player, then fills an empty slot with a
 * new one. When every slot is taken, it doubles both arrays and uses the first new slot.
 * cyclePlayer resets a player and frees its slot, and clear releases every player's share of the
 * cache.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;

public class PlayerrPool {

	private int pool;
	private Playerr[] players;
	private boolean[] used;
	private String path;

	public PlayerrPool(int size, String path) {
		this.pool = size;
		players = new Playerr[size];
		used = new boolean[size];
		this.path = path;
	}

	/**
	 * Slots are matched with equals; a player that is in no slot is ignored and not reset.
	 */
	public void cyclePlayer(Playerr playerr) {
		for (int i = 0; i < players.length; i++) {
			if (playerr.equals(players[i])) {
				playerr.reset();
				used[i] = false;
				Gdx.app.debug("cat-engine", "recycle player " + i);
				break;
			}
		}
	}

	public Playerr getPlayer() {
		int i;
		for (i = 0; i < players.length; i++) {
			if (players[i] != null) {
				if (!used[i]) {
					used[i] = true;
					Gdx.app.debug("cat-engine", "use player " + i);
					return players[i];
				}
			}
		}
		for (i = 0; i < players.length; i++) {
			if (players[i] == null) {
				players[i] = new Playerr(path);
				players[i].setPool(this);
				used[i] = true;
				Gdx.app.debug("cat-engine", "new player " + i);
				return players[i];
			}
		}
		// A full pool of 4 grows to 8, keeping slots 0 to 3 and putting the new player in slot 4.
		int newPool = pool << 1;
		pool = newPool;
		Gdx.app.debug("cat-engine", "resize pool with " + pool);
		Playerr[] newPlayerPool = new Playerr[newPool];
		boolean[] newUsedPool = new boolean[newPool];
		for (i = 0; i < players.length; i++) {
			newPlayerPool[i] = players[i];
			newUsedPool[i] = used[i];
		}
		// first slot after the copied players
		int index = newPool / 2;
		newPlayerPool[index] = new Playerr(path);
		newPlayerPool[index].setPool(this);
		newUsedPool[index] = true;

		players = newPlayerPool;
		used = newUsedPool;

		return newPlayerPool[index];
	}

	/**
	 * Detaches and releases each created player; the pool cannot be used afterwards, since both
	 * arrays become null.
	 */
	public void clear() {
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
