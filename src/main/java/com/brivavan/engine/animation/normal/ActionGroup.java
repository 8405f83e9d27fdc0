/*
 * Loads a sprite file in a fixed order: image names, then modules cut from those images, then
 * frames built from modules, then actions that sequence frames. Images are shared among all groups
 * through a static cache that counts users. Each group takes its images from the cache while
 * reading and gives them back in clear, and clearAll empties the cache. The group also keeps a
 * growable list of the players attached to it.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 按导入步骤<br>
 * 读取图片信息<br>
 * 读取模块信息<br>
 * 读取帧信息<br>
 * 读取动画信息
 */
public class ActionGroup {

	/**
	 * Parallel cache vectors: index i holds an image path, its loaded Image, and how many groups
	 * currently use it.
	 */
	private static Vector<String> textureKeys = new Vector<String>();
	private static Vector<Image> textureBuffers = new Vector<Image>();
	private static Vector<Integer> textureSums = new Vector<Integer>();

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < textureKeys.size(); i++) {
			Gdx.app.debug("cat-engine", "name: [" + textureKeys.get(i) + "], instance = " + textureSums.get(i));
		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
	}

	public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
	public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public static final String DEF_ENABLE_AVATAR = "enableAvatar";

	/**
	 * Starting capacity of players; it is a per-instance field and doubles whenever the buffer
	 * grows.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	public int playerBuffIndex = 0;
	public String[] imgPath;
	public Image[] imgSource;
	public Action[] actions;
	public Module[] modules;
	public Frame[] frames;
	public String path;
	public byte[] paletIndex = null;
	public boolean enableFreeRotate;
	public boolean smooth;
	public boolean enableActionOffset;
	public boolean enableAvatar;

	public boolean isLinkFile;

	public ActionGroup() {

	}

	public ActionGroup(String path, boolean enableFreeRotate) {
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;

		try {
			InputStream in = CatFileReader.read(path).read();
			DataInputStream din = new DataInputStream(in);
			this.read(din, enableFreeRotate);
			din.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ActionGroup(String path, boolean enableFreeRotate, boolean smooth) {
		this.smooth = smooth;
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;

		try {
			InputStream in = CatFileReader.read(path).read();
			DataInputStream din = new DataInputStream(in);
			this.read(din, enableFreeRotate);
			din.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetModulesVisible() {
		for (int i = 0; i < modules.length; i++) {
			modules[i].setVisible(true);
		}
	}

	/**
	 * Below capacity it appends at playerBuffIndex. At capacity it first reuses a null slot left
	 * by removePlayer, without moving the index. Otherwise it doubles the array and puts the
	 * player at the old length: 16 full slots grow to 32, the player goes to index 16 and the
	 * index becomes 17.
	 */
	public void addPlayer(Playerr player) {
		boolean added = false;
		if (playerBuffIndex == PLAYER_BUFF_SIZE) {// if buff is full
			for (int i = 0; i < players.length; i++) {
				if (players[i] == null) {
					players[i] = player;
					return;
				}
			}
			if (!added) {// can not find exist ,so enlarge the buff size
				PLAYER_BUFF_SIZE <<= 1;
				Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
				System.arraycopy(this.players, 0, players, 0, this.players.length);
				this.players = players;
				this.players[(PLAYER_BUFF_SIZE >> 1)] = player; // copy and
				// insert
			}
			playerBuffIndex++;
		}
		else { // buff is not full yet
			players[playerBuffIndex++] = player;
		}
	}

	/**
	 * Leaves a null hole, which addPlayer fills again only once the index has reached capacity.
	 */
	public void removePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].equals(player)) {
				players[i] = null;
				break;
			}
		}
	}

	private boolean cleared;

	/**
	 * Each image name becomes spriteRoot + name + ".png" and is taken through the cache; a
	 * repeated name is logged but still loaded. Frames must be read before actions, which refer to
	 * frames by index. An exception stops reading and leaves the later arrays null.
	 */
	private void read(DataInputStream din, boolean enableFreeRotate) {
		try {
			int size = din.readByte();
			imgPath = new String[size];
			imgSource = new Image[size];
			for (int i = 0; i < size; i++) {

				imgPath[i] = Sys.spriteRoot + din.readUTF() + ".png";
				for (int j = 0; j < i; j++) {
					if (imgPath[i].equals(imgPath[j])) {
						Gdx.app.error("cat-engine", "Sprite Image Error " + path);
					}
				}

				imgSource[i] = getTextureFromBuffer(imgPath[i]);
			}

			int sum = din.readShort();
			modules = new Module[sum];
			for (int i = 0; i < sum; i++) {
				modules[i] = new Module();
				modules[i].read(i, din, this);

				// Each module's region is cut from the image at its imgIndex, using the module's
				// own x, y, width and height.
				modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x, modules[i].y, modules[i].width, modules[i].height));
			}

			sum = din.readShort();
			frames = new Frame[sum];
			for (int i = 0; i < sum; i++) {
				frames[i] = new Frame(this);
				frames[i].read(i, din, this);
			}

			sum = din.readShort();
			actions = new Action[sum];
			for (int i = 0; i < sum; i++) {
				actions[i] = new Action();
				actions[i].read(i, din, this);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cleared flag keeps a second call from decrementing the counts again. Each image whose
	 * count is 1 is recycled and queued for removal, and higher counts go down by one. Then the
	 * queued keys and images are removed, along with every zero count. The modules keep their
	 * TextureRegions after imgSource is dropped.
	 */
	public synchronized void clear() {
		if (cleared)
			return;
		cleared = true;

		Vector<String> ptextureKeys = new Vector<String>();
		Vector<Image> ptextureBuffers = new Vector<Image>();
		Vector<Integer> ptextureSums = new Vector<Integer>();

		Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());

		for (int i = 0; i < imgPath.length; i++) {
			int j = 0;
			while (j < textureKeys.size()) {
				if (textureKeys.get(j).equals(imgPath[i])) {
					if (textureSums.size() > j) {
						int sum = textureSums.get(j);
						if (sum == 1) {
							ptextureKeys.add(textureKeys.get(j));
							ptextureBuffers.add(textureBuffers.get(j));
							ptextureSums.add(j);
							textureSums.set(j, 0);
							imgSource[i].recycle();

						} else if (sum > 1) {
							textureSums.set(j, sum - 1);

						}
					} else {
						Gdx.app.error("cat-engine", "===========================================================Clear Image Error " + path);
					}
					break;
				}
				j++;
			}
		}
		textureKeys.removeAll(ptextureKeys);
		textureBuffers.removeAll(ptextureBuffers);
		for (int i = 0; i < textureSums.size(); i++) {
			if (textureSums.get(i) == 0) {
				textureSums.removeElementAt(i);
				i--;
			}
		}

		for (int i = 0; i < imgSource.length; i++) {
			imgSource[i] = null;
		}
		imgSource = null;
	}

	private int loadedIndex;

	/**
	 * Cache hit: the count goes up by one and the shared Image is returned, with loadedIndex set
	 * to the hit. Miss: the image is created and stored with count 1, and loadedIndex is -1. If
	 * createImage throws IOException, null is cached under the key and returned.
	 */
	public Image getTextureFromBuffer(String key) {
		int targetIndex = -1;
		for (int i = 0; i < textureKeys.size(); i++) {
			if (textureKeys.get(i).equals(key)) {
				targetIndex = i;
				break;
			}
		}
		Image img;
		if (targetIndex != -1) {
			textureSums.set(targetIndex, textureSums.get(targetIndex) + 1);
			loadedIndex = targetIndex;
			img = textureBuffers.get(targetIndex);
		} else {
			img = null;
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

    /**
     * Recycles every cached image and empties all three vectors, whatever the counts; any group's
     * imgSource still points at the recycled images.
     */
    public static void clearAll() {
        textureKeys.clear();
		for (int i = 0; i < textureBuffers.size(); i++) {
			textureBuffers.get(i).recycle();
		}
		textureBuffers.clear();
        textureSums.clear();
    }

	@Override
	public String toString() {
		return "frames=" + (this.frames == null ? "null" : (this.frames.length + "")) + " action=" + (this.actions == null ? "null" : (this.actions.length + ""));
	}

}
