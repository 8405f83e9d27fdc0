/*
 * Loads a sprite file in a fixed order: image names, then modules cut from those images, then
 * frames, then actions. Images are shared across all groups through three static parallel vectors
 * holding the path, the loaded image and a use count. getTextureFromBuffer raises a count or loads
 * a new image, and clear lowers the counts for this group's paths, recycling an image once nothing
 * else holds it. Players are also registered here in a growable array.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ActionGroup {

	public String[] imgPath;
	public Image[] imgSource;
	public boolean isLinkFile;

	public Module[] modules;
	public Frame[] frames;
	public Action[] actions;
	public String path;

	public boolean enableAvatar;
	public static final String DEF_ENABLE_AVATAR = "enableAvatar";
	public boolean enableActionOffset;
	public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public boolean enableFreeRotate;
	public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";

	/**
	 * The three vectors are kept in step by index: the same position ties a path to its image and
	 * to the number of groups using it.
	 */
	private static Vector<String> textureKeys = new Vector<String>();
	private static Vector<Image> textureBuffers = new Vector<Image>();
	private static Vector<Integer> textureSums = new Vector<Integer>();

	private int loadedIndex;
	/**
	 * Makes clear run only once, so this group's counts are never lowered twice.
	 */
	private boolean cleared;

	public int PLAYER_BUFF_SIZE = 16;

	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];// player buff;
	public int playerBuffIndex = 0;

	public byte[] paletIndex = null;

	/**
	 * Below capacity the player is appended. At capacity, the first null slot left by removePlayer
	 * is reused without moving the index. If there is none, capacity doubles: for example, at 16
	 * it becomes 32 and the player goes at index 16.
	 */
	public void addPlayer(Playerr player) {
		boolean added = false;
		if (playerBuffIndex == PLAYER_BUFF_SIZE) {
			for (int i = 0; i < players.length; i++) {
				if (players[i] == null) {
					players[i] = player;
					added = true;
					return;
				}
			}
			if (!added) {
				PLAYER_BUFF_SIZE = PLAYER_BUFF_SIZE << 1;
				Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
				System.arraycopy(this.players, 0, players, 0, this.players.length);
				this.players = players;
				this.players[PLAYER_BUFF_SIZE >> 1] = player;
			}
			playerBuffIndex++;
		} else {
			players[playerBuffIndex++] = player;
		}

	}

	/**
	 * Only the first slot equal to the player is nulled. playerBuffIndex does not drop, so holes
	 * are refilled only once the index has reached capacity.
	 */
	public void removePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				if (players[i].equals(player)) {
					players[i] = null;
					break;
				}
			}
		}
	}

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine","================MEMORY USE(ActionGroup)===================");

		Gdx.app.debug("cat-engine","Auth datas with:" + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());

		for (int i = 0; i < textureKeys.size(); i++) {
			Gdx.app.debug("cat-engine","name: [" + textureKeys.get(i) + "], instance = " + textureSums.get(i));
		}
		Gdx.app.debug("cat-engine","=======================END OF PRINT==========================");
	}

	/**
	 * Read errors are only printed, which can leave the arrays partly filled or null.
	 */
	public ActionGroup(String path, boolean enableFreeRotate) {
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;
		try {
			InputStream in = CatFileReader.read(path).read();
			DataInputStream din = new DataInputStream(in);
			read(din, enableFreeRotate);
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void read(DataInputStream din, boolean enableFreeRotate) {
		try {
			// Image count is a byte; module, frame and action counts that follow are shorts.
			int size = din.readByte();
			imgPath = new String[size];
			imgSource = new Image[size];
			for (int i = 0; i < size; i++) {
				// A repeated name is only logged. It still takes another reference through
				// getTextureFromBuffer, raising that image's count.
				imgPath[i] = Sys.spriteRoot + din.readUTF() + ".png";
				for (int j = 0; j < i; j++) {
					if (imgPath[i].equals(imgPath[j])) {
						Gdx.app.error("cat-engine","Sprite Image Error " + this.path);
					}
				}
				imgSource[i] = getTextureFromBuffer(imgPath[i]);
			}

			int sum = din.readShort();
			modules = new Module[sum];
			for (int i = 0; i < sum; i++) {
				modules[i] = new Module();
				modules[i].read(i, din, this);
				// The module's image index and rectangle select a region of the shared texture.
				modules[i].setTextureRegion(new Sprite(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x, modules[i].y, modules[i].width, modules[i].height)));
			}

			sum = din.readShort();
			frames = new Frame[sum];
			for (int i = 0; i < sum; i++) {
				frames[i] = new Frame();
				frames[i].read(i, din, this);
			}

			// Actions are read last because Action.read looks up this group's frames by index.
			sum = din.readShort();
			actions = new Action[sum];
			for (int i = 0; i < sum; i++) {
				actions[i] = new Action();
				actions[i].read(i, din, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each of this group's paths, the matching buffer entry is found. A count of 1 recycles
	 * the image and marks the entry for removal, and a higher count is decremented.
	 */
	public synchronized void clear() {
		if (!cleared) {
			cleared = true;
			Vector<String> ptextureKeys = new Vector<String>();
			Vector<Image> ptextureBuffers = new Vector<Image>();
			Vector<Integer> ptextureSums = new Vector<Integer>();

			Gdx.app.debug("cat-engine","clear " + path + " - " + this.textureKeys.size() + " " + this.textureBuffers.size() + " " + this.textureSums.size());
			for (int i = 0; i < this.imgPath.length; i++) {
				for (int j = 0; j < this.textureKeys.size(); j++) {
					if (this.textureKeys.get(j).equals(this.imgPath[i])) {
						if (this.textureSums.size() > j) {
							int sum = this.textureSums.get(j);
							if (sum == 1) {
								ptextureKeys.add(this.textureKeys.get(j));
								ptextureBuffers.add(this.textureBuffers.get(j));
								ptextureSums.add(j);

								this.textureSums.set(j, 0);
								this.imgSource[i].recycle();
							} else if (sum > 1) {
								this.textureSums.set(j, sum - 1);
							}
						} else {
							Gdx.app.error("cat-engine","===========================================================Clear Image Error " + path);
						}
						break;
					}
				}

			}
			// Keys and images are removed by value. The counts set to zero above are dropped by
			// the loop below, which steps back one index after each removal so the shifted element
			// is checked too.
			this.textureKeys.removeAll(ptextureKeys);
			this.textureBuffers.removeAll(ptextureBuffers);
			for (int i = 0; i < textureSums.size(); i++) {
				if (textureSums.get(i) == 0) {
					textureSums.removeElementAt(i);
					i--;
				}
			}

			// The shared images stay buffered while other groups still count them; only this
			// group's references go.
			for (int i = 0; i < this.imgSource.length; i++)
				this.imgSource[i] = null;
			this.imgSource = null;
		}
	}

	/**
	 * Recycles every buffered image and empties all three vectors regardless of counts, so any
	 * group still using them is affected.
	 */
	public static void clearAll() {
		textureKeys.clear();
		for (int i = 0; i < textureBuffers.size(); i++) {
			textureBuffers.get(i).recycle();
		}
		textureBuffers.clear();
		textureSums.clear();

	}

	/**
	 * Linear search by path. A hit raises the count and returns the shared image; a miss loads the
	 * image and stores it with a count of 1. If loading throws, null is still stored under that
	 * key, so later requests for it get null.
	 */
	public Image getTextureFromBuffer(String key) {
		Image img = null;
		int targetIndex = -1;
		for (int i = 0; i < textureKeys.size(); i++) {
			if (textureKeys.get(i).equals(key)) {
				targetIndex = i;
				break;
			}
		}
		if (targetIndex != -1) {
			textureSums.set(targetIndex, textureSums.get(targetIndex) + 1);
			loadedIndex = targetIndex;
			img = textureBuffers.get(targetIndex);
		} else {
			try {
				img = Image.createImage(key);
			} catch (IOException e) {
				e.printStackTrace();
			}
			textureKeys.add(key);
			textureBuffers.add(img);
			textureSums.add(new Integer(1));
			loadedIndex = -1;
		}
		return img;
	}

	@Override
	public String toString() {
		return "frames=" + (frames == null ? "null" : "" + frames.length) + " action=" + (actions == null ? "null" : "" + actions.length);
	}

}
