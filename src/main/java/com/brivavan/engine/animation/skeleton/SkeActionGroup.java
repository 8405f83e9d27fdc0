/*
 * Loads a skeleton animation file in a fixed order: image paths, then modules cut from those
 * images as texture regions, then frames, then actions, where later tables refer to earlier ones.
 * Images are shared between groups through a static cache with reference counts.
 * getTextureFromBuffer adds a reference or loads the image, and clear drops this group's
 * references once, recycling any image whose count falls from 1. The group also keeps a growable
 * array of registered players.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SkeActionGroup {
    public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
    public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
    public static final String DEF_ENABLE_AVATAR = "enableAvatar";

    /**
     * These three static lists run in parallel and are shared by every group: index i holds a
     * path, its image and its current reference count. They must stay aligned, because the index
     * found in textureKeys is used to read the other two.
     */
    private static Vector<String> textureKeys = new Vector<String>();
    private static Vector<Image> textureBuffers = new Vector<Image>();
    private static Vector<Integer> textureSums = new Vector<Integer>();
    public SkeModule[] modules;
    public SkeAction[] actions;
    public SkeFrame[] frames;
    public String path;
    public boolean enableFreeRotate;
    public boolean isLinkFile;
    public boolean enableActionOffset;
    public boolean enableAvatar;

    private int loadedIndex;
    public String[] imgPath;
    private boolean cleared;
    public Image[] imgSource;
    /**
     * Current capacity of players, doubled by addPlayer when no slot is free.
     */
    public int PLAYER_BUFF_SIZE = 16;
    public SkePlayerr[] players = new SkePlayerr[PLAYER_BUFF_SIZE];
    /**
     * Count of slots handed out in order; once it reaches capacity, addPlayer first reuses null
     * slots left by removePlayer.
     */
    public int playerBuffIndex = 0;
    public byte[] paletIndex = null;

    public SkeActionGroup(String path, boolean enableFreeRotate) {
        this.path = path;
        this.enableFreeRotate = enableFreeRotate;
        try {
            // Any exception while opening or parsing is printed and swallowed, which can leave the
            // group partly filled.
            InputStream in = CatFileReader.read(path).read();
            DataInputStream din = new DataInputStream(in);
            read(din, enableFreeRotate);
            din.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addPlayer(SkePlayerr player) {
        boolean added = false;
        // Reusing a null slot here returns without changing playerBuffIndex.
        if (playerBuffIndex == PLAYER_BUFF_SIZE) {
            for (int i = 0; i < players.length; i++) {
                if (players[i] == null) {
                    players[i] = player;
                    return;
                }
            }
            if (!added) {
                PLAYER_BUFF_SIZE = PLAYER_BUFF_SIZE << 1;
                SkePlayerr[] players = new SkePlayerr[PLAYER_BUFF_SIZE];
                System.arraycopy(this.players, 0, players, 0, this.players.length);
                this.players = players;
                // For example, at capacity 16 the array grows to 32, the old entries are copied
                // into slots 0–15, the new player goes to slot 16, and playerBuffIndex becomes 17,
                // so later adds fill slot 17 onward directly.
                this.players[(PLAYER_BUFF_SIZE >> 1)] = player;
            }
            playerBuffIndex++;
        } else
            players[playerBuffIndex++] = player;
    }

    public void removePlayer(SkePlayerr player) {
        for (int i = 0; i < players.length; i++) {
            // Only the first equal entry is cleared, leaving a null hole for addPlayer to reuse.
            if ((players[i] != null) && (players[i].equals(player))) {
                players[i] = null;
                break;
            }
        }

    }

    static public void printMemoryUse() {
        Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
        Gdx.app.debug("cat-engine", "Auth datas with:" + textureKeys.size() + " " + textureBuffers.size() + " "
                + textureSums.size());
        for (int i = 0; i < textureKeys.size(); i++) {
            Gdx.app.debug("cat-engine",
                    "name: [" + textureKeys.get(i) + "], instance = " + textureSums.get(i));
        }
        Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
    }

    private void read(DataInputStream din, boolean enableFreeRotate) {
        try {
            int i = 0;
            // The image count is read as a single byte, while the later tables use short counts.
            int size = din.readByte();
            imgPath = new String[size];
            imgSource = new Image[size];
            for (i = 0; i < size; i++) {

                // A path that repeats within one file is only logged and is still loaded, so it
                // adds a second reference to the same cache entry; clear later drops one reference
                // per occurrence.
                imgPath[i] = Sys.spriteRoot + din.readUTF() + ".png";
                for (int z = 0; z < i; z++) {
                    if (imgPath[i].equals(imgPath[z])) {
                        Gdx.app.error("cat-engine", "Sprite Image Error " + path);
                    }
                }
                imgSource[i] = getTextureFromBuffer(imgPath[i]);
            }
            int sum = din.readShort();
            modules = new SkeModule[sum];
            for (i = 0; i < sum; i++) {
                modules[i] = new SkeModule();
                modules[i].read(i, din, this);
                // Each module's imgIndex must be a valid index into imgSource filled above.
                modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture,
                        modules[i].x, modules[i].y, modules[i].width, modules[i].height));
            }

            // Actions must come after frames, because SkeAction.read looks up entries in this
            // group's frames array.
            sum = din.readShort();
            frames = new SkeFrame[sum];
            for (i = 0; i < sum; i++) {
                frames[i] = new SkeFrame();
                frames[i].read(i, din, this);
            }

            sum = din.readShort();
            actions = new SkeAction[sum];
            for (i = 0; i < sum; i++) {
                actions[i] = new SkeAction();
                actions[i].read(i, din, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cleared flag makes this run at most once per group; for each path the first matching
     * cache entry is found, and its count is either decremented or, if it was 1, set to 0, queued
     * for removal and its image recycled.
     */
    public synchronized void clear() {
        if (!cleared) {
            cleared = true;
            Vector<String> ptextureKeys = new Vector<String>();
            Vector<Image> ptextureBuffers = new Vector<Image>();
            Vector<Integer> ptextureSums = new Vector<Integer>();
            Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size()
                    + " " + textureSums.size());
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
                                // imgSource[i] is the image this group got from the cache for that
                                // path.
                                imgSource[i].recycle();

                            } else if (sum > 1)
                                textureSums.set(j, sum - 1);
                        } else {
                            Gdx.app.error("cat-engine",
                                    "===========================================================Clear Image Error "
                                            + path);
                        }

                        break;
                    }
                    j++;
                }

            }
            // Keys and images are removed by equality, while the zero counts are removed
            // separately below.
            textureKeys.removeAll(ptextureKeys);
            textureBuffers.removeAll(ptextureBuffers);
            for (int i = 0; i < textureSums.size(); i++) {
                if (textureSums.get(i) == 0) {
                    // Stepping i back keeps adjacent zeros from being skipped: counts [0,0,3]
                    // become [0,3], and index 0 is checked again, leaving [3].
                    textureSums.removeElementAt(i);
                    i--;
                }
            }

            for (int i = 0; i < imgSource.length; i++) {
                imgSource[i] = null;
            }
            // The group no longer holds its images after this.
            imgSource = null;
        }
    }

    /**
     * Recycles every cached image and empties all three lists whatever the counts are; groups not
     * yet cleared still hold references to these recycled images.
     */
    static public void clearAll() {
        textureKeys.clear();
        for (int i = 0; i < textureBuffers.size(); i++) {
            textureBuffers.get(i).recycle();
        }
        textureBuffers.clear();
        textureSums.clear();
    }

    /**
     * A linear search by path: a hit raises the count by one and returns the shared image, and a
     * miss loads the image and adds it with count 1.
     */
    public Image getTextureFromBuffer(String key) {
        int targetIndex = -1;
        for (int i = 0; i < textureKeys.size(); i++) {
            if (textureKeys.get(i).equals(key)) {
                targetIndex = i;
                break;
            }
        }
        Image img = null;
        if (targetIndex != -1) {
            textureSums.set(targetIndex, textureSums.get(targetIndex) + 1);
            // Records the index of a cache hit, or -1 when the image was freshly loaded.
            loadedIndex = targetIndex;
            img = textureBuffers.get(targetIndex);
        } else {
            try {
                // If createImage throws, the entry is still added below with a null image.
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

    public String toString() {
        return "frames=" + (frames == null ? "null" : (frames.length + "")) + " action="
                + (actions == null ? "null" : (actions.length + ""));
    }

}
