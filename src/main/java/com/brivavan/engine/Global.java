/*
 * Holds the engine's shared static state: key codes and the current key, touch coordinates, screen
 * and HUD sizes, dialog and notification flags, the loaded item, mission, NPC and enemy tables,
 * and save-slot details. A static initializer sets deviceType from the screen size as soon as the
 * class loads. loadBin reads the settings and the four .bin tables once, then checks each save
 * slot. The key helpers compare keyState against the direction and action codes.
 * setScreenResolution should come before setDevSize, because the scale factors divide by the
 * current logical screen size.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.beans.EnemyTemplate;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Global extends Sys {
    /**
     * These codes are negative, so they can never equal the positive character codes of the number
     * keys, star and pound. That lets keyState and standardKey share a single int for both kinds
     * of key.
     */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_CMDLEFT = -6;
    public static final int KEY_CMDRIGHT = -7;

    //the following key values are the same as J2ME's.
    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_STAR = 42;// * key
    public static final int KEY_POUND = 35;// # key

    public static final int ORG_KEY_UP = -1;
    public static final int ORG_KEY_DOWN = -2;
    public static final int ORG_KEY_LEFT = -3;
    public static final int ORG_KEY_RIGHT = -4;
    public static final int ORG_KEY_FIRE = -5;
    public static final int ORG_KEY_CMDLEFT = -6;
    public static final int ORG_KEY_CMDRIGHT = -7;

    public static final int ORG_KEY_NUM0 = 48;
    public static final int ORG_KEY_NUM1 = 49;
    public static final int ORG_KEY_NUM2 = 50;
    public static final int ORG_KEY_NUM3 = 51;
    public static final int ORG_KEY_NUM4 = 52;
    public static final int ORG_KEY_NUM5 = 53;
    public static final int ORG_KEY_NUM6 = 54;
    public static final int ORG_KEY_NUM7 = 55;
    public static final int ORG_KEY_NUM8 = 56;
    public static final int ORG_KEY_NUM9 = 57;
    public static final int ORG_KEY_STAR = 42;// * key
    public static final int ORG_KEY_POUND = 35;// # key


    /**
     * setDevSize fills these as device size over logical screen size. For example, a 1600x960
     * device on the default 800x480 screen gives 2.0 for both.
     */
    public static float SCALE_WIDTH;
    public static float SCALE_HEIGHT;
    /**
     * Every coordinate starts at -1, which stands for "no touch recorded yet". The plain fields
     * hold world coordinates and the HUD-prefixed fields hold HUD coordinates.
     */
    public static float pressX = -1, pressY = -1, currX = -1, currY = -1, releaseX = -1, releaseY = -1, lastX = -1,
            lastY = -1;
    public static float HUDpressX = -1, HUDpressY = -1, HUDcurrX = -1, HUDcurrY = -1, HUDReleasedX = -1,
            HUDReleasedY = -1, HUDlastX = -1, HUDlastY = -1;
    public static int storyX, storyY;
    public static boolean needBoldFont;
    public static boolean needItalicFont;
    public static int textBoxNPC;
    public static boolean pointerPressed, dragged;
    public static String[] textMsg;
    public static String[] listBoxMsg;
    public static boolean isTextBoxActive;
    public static boolean isListBoxActive;
    public static boolean isChoiceActive;
    public static boolean isStoryScreenActive;
    public static int sceneWidth, sceneHeight;
    /**
     * The logical screen defaults to 800x480. Its halves are computed with a shift when the class
     * loads, giving 400 and 240, and setScreenResolution recomputes all four together.
     */
    public static int scrWidth = 800, scrHeight = 480, halfScrW = scrWidth >> 1, halfScrH = scrHeight >> 1;
    public static int HUDWidth = 800, HUDHeight = 480, halfHUDW = HUDWidth >> 1, halfHUDH = HUDHeight >> 1;
    public static int DEV_WIDTH, DEV_HEIGHT;
    public static boolean notifing;
    public static long notifyStartTime;
    public static Notify currNotify;
    public static Vector uiItem = new Vector();
    public static Vector notify = new Vector();
    public static boolean enableSound = true;
    public static Hashtable sconst = new Hashtable();
    public static String choiceSelect1;
    public static String choiceSelect2;
    public static int[] colorArray;
    public static int[] colorLoc;
    public static Npc[] npcList;
    public static Item[] itemList;
    public static EnemyTemplate[] enemys;
    public static Mission[] missions;
    public static int money;
    public static Role walkHero;
    public static boolean loaded;
    public static int focusNpc;
    public static int focusMoveX;
    public static int focusMoveY;
    public static boolean noneActiveScript;
    //rms control
    public static String rmsPath = "/sdcard/BrivaVan/";
    public static String rmsName = "starwar";
    public static int maxRMSLoc = 1;
    public static boolean[] rmsExists = new boolean[maxRMSLoc];
    public static String[] rmsDate = new String[maxRMSLoc];
    public static String[] rmsTime = new String[maxRMSLoc];
    public static boolean cacheFont;

    public static boolean scaning;
    public static int scanKey;
    public static long MAIN_LOOP;
    public static int keyState;
    public static int deviceType;
    /**
     * deviceType takes one of these four values, chosen by the static block below.
     */
    public static final int IP4S = 0;
    public static final int IP5 = 1;
    public static final int IPAD = 2;
    public static final int ANDROID = 3;

    static {
        // This block runs the first time Global is touched, so Gdx.app and Gdx.graphics must
        // already be set up by then.
        Gdx.app.debug("cat-engine", "==========================screen resolution "
                + Gdx.graphics.getWidth() + "-" + Gdx.graphics.getHeight());
        // guess the device type from the screen resolution
        if (Gdx.graphics.getWidth() == 1136 || Gdx.graphics.getHeight() == 1136) {
            deviceType = IP5;
        } else if (Gdx.graphics.getWidth() == 960 || Gdx.graphics.getHeight() == 960 || Gdx.graphics.getWidth() == 480
                || Gdx.graphics.getHeight() == 480) {
            deviceType = IP4S;
        } else if (Gdx.graphics.getWidth() == 2048 || Gdx.graphics.getHeight() == 2048
                || Gdx.graphics.getWidth() == 1024 || Gdx.graphics.getHeight() == 1024) {
            deviceType = IPAD;
        } else {
            deviceType = ANDROID;
        }
    }


    /**
     * The file starts with a UTF header that is skipped, then an int count, then one UTF string
     * per item. Each item gets its array index as its id. If reading fails after the array is
     * allocated, the remaining entries stay null and the exception is only logged.
     */
    public static void loadItem() {
        try {
            DataInputStream din = Tool.getDataInputStream(Sys.defRoot + Sys.defItem + ".bin");

            din.readUTF();
            int size = din.readInt();

            itemList = new Item[size];

            for (int i = 0; i < size; i++) {

                itemList[i] = new Item(i, din.readUTF());

            }

            din.close();

        } catch (Exception e) {
            CatLog.printError(e);
        }

    }


    /**
     * The file has the same header-and-count layout as the item file. Each template is built with
     * its index and then reads its own fields from the stream, so EnemyTemplate.read decides how
     * long each record is.
     */
    public static void loadEnemy() {


        try {
            DataInputStream din = Tool.getDataInputStream(Sys.defRoot + Sys.defEnemy + ".bin");
            din.readUTF();

            int size = din.readInt();

            enemys = new EnemyTemplate[size];

            for (int i = 0; i < size; i++) {
                enemys[i] = new EnemyTemplate(i);
                enemys[i].read(din);
            }

            din.close();

        } catch (Exception e) {
            CatLog.printError(e);
        }

    }


    /**
     * Each record is three UTF strings. Java evaluates constructor arguments left to right, so
     * they are passed in the order they appear in the file.
     */
    public static void loadNpc() {

        try {
            DataInputStream din = Tool.getDataInputStream(Sys.defRoot + Sys.defNpc + ".bin");

            din.readUTF();

            int size = din.readInt();

            npcList = new Npc[size];

            for (int i = 0; i < size; i++) {
                npcList[i] = new Npc(din.readUTF(), din.readUTF(), din.readUTF());

            }

            din.close();
        } catch (Exception e) {
            CatLog.printError(e);
        }

    }


    /**
     * Each record is two ints followed by two UTF strings. Left-to-right argument evaluation keeps
     * them in file order.
     */
    public static void loadMission() {

        try {
            DataInputStream din = Tool.getDataInputStream(Sys.defRoot + Sys.defMission + ".bin");
            din.readUTF();
            int size = din.readInt();

            missions = new Mission[size];
            for (int i = 0; i < size; i++) {
                missions[i] = new Mission(din.readInt(), din.readInt(), din.readUTF(), din.readUTF());

            }

            din.close();
        } catch (Exception e) {
            CatLog.printError(e);
        }

    }


    /**
     * loaded is set before any loading starts, so repeat calls do nothing, even if a loader logged
     * an error the first time. The slot scan fills rmsExists, rmsDate and rmsTime for every index
     * below maxRMSLoc.
     */
    public static void loadBin() {
        if (!loaded) {
            loaded = true;
            Sys.loadSetting();
            loadItem();
            loadMission();
            loadNpc();
            loadEnemy();
            for (int i = 0; i < maxRMSLoc; i++) {
                rmsExists[i] = rmsExists(i, rmsPath + rmsName + i);
            }
        }
    }

    /**
     * If the save directory is missing, this creates it and returns false without looking for the
     * file. Otherwise, when the file exists, it reads the date and time strings at its start into
     * slot num and returns true. A read error stores a fixed placeholder label as the date, an
     * empty time, and returns false. A missing file leaves that slot's date and time unchanged.
     */
    public static boolean rmsExists(int num, String name) {
        boolean b = false;

        if (!Gdx.files.external(rmsPath).exists()) {
            Gdx.files.external(rmsPath).mkdirs();
        } else {
            try {
                FileHandle file = Gdx.files.external(name);
                if (file.exists()) {
                    DataInputStream din = new DataInputStream(file.read());
                    rmsDate[num] = din.readUTF();
                    rmsTime[num] = din.readUTF();
                    din.close();
                    Gdx.app.debug("cat-engine", name + " exists:" + rmsDate[num]);
                    b = true;
                }
            } catch (Exception e) {
                CatLog.printError(e);
                rmsDate[num] = "无记录";
                rmsTime[num] = "";
            }
        }
        return b;
    }

    public static void setFrameDuration(int duration) {
        Sys.FRAME_PER_MM = duration;
    }

    /**
     * A key listed as a KEY_ constant is returned unchanged; any other key becomes 0, which AnyKey
     * treats as no key. For example, 49 returns 49 and 65 returns 0.
     */
    public static int standardKey(int key) {

        switch (key) {

            case KEY_UP:

                return KEY_UP;

            case KEY_DOWN:

                return KEY_DOWN;

            case KEY_LEFT:

                return KEY_LEFT;

            case KEY_RIGHT:

                return KEY_RIGHT;

            case KEY_CMDLEFT:

                return KEY_CMDLEFT;


            case KEY_CMDRIGHT:

                return KEY_CMDRIGHT;

            case KEY_FIRE:

                return KEY_FIRE;

            case KEY_NUM0:

                return KEY_NUM0;

            case KEY_NUM1:

                return KEY_NUM1;


            case KEY_NUM2:

                return KEY_NUM2;

            case KEY_NUM3:

                return KEY_NUM3;

            case KEY_NUM4:

                return KEY_NUM4;

            case KEY_NUM5:

                return KEY_NUM5;

            case KEY_NUM6:

                return KEY_NUM6;


            case KEY_NUM7:

                return KEY_NUM7;

            case KEY_NUM8:

                return KEY_NUM8;

            case KEY_NUM9:

                return KEY_NUM9;

            case KEY_STAR:

                return KEY_STAR;

            case KEY_POUND:

                return KEY_POUND;


        }

        return 0;
    }


    /**
     * Each direction accepts either its arrow code or its keypad digit: 2 for up, 8 for down, 4
     * for left and 6 for right.
     */
    public static final boolean Up() {
        return (keyState == Global.KEY_UP || keyState == Global.KEY_NUM2);
    }

    public static final boolean Down() {
        return (keyState == Global.KEY_DOWN || keyState == Global.KEY_NUM8);
    }

    public static final boolean Left() {
        return (keyState == Global.KEY_LEFT || keyState == Global.KEY_NUM4);
    }

    public static final boolean Right() {
        return (keyState == Global.KEY_RIGHT || keyState == Global.KEY_NUM6);
    }

    /**
     * This returns true whenever the inherited AUTO_FIRE flag is set, whatever key is held.
     */
    public static final boolean Fire() {
        return (AUTO_FIRE || keyState == Global.KEY_FIRE || keyState == Global.KEY_NUM5);
    }

    /**
     * Confirm accepts fire, 5 or the left command key, while Cancel accepts only the right command
     * key.
     */
    public static final boolean Confirm() {
        return (keyState == Global.KEY_FIRE || keyState == Global.KEY_NUM5 || keyState == Global.KEY_CMDLEFT);
    }

    public static final boolean LeftCmd() {
        return (keyState == Global.KEY_CMDLEFT);
    }

    public static final boolean Cancel() {
        return (keyState == Global.KEY_CMDRIGHT);
    }


    public static final boolean Star() {
        return (keyState == Global.KEY_STAR);
    }

    public static final boolean Pound() {
        return (keyState == Global.KEY_POUND);
    }

    /**
     * Key 1 maps to 0; every other keyState maps to -1.
     */
    public static final int MagicKeys() {

        switch (keyState) {

            // magic keys

            case Global.KEY_NUM1:

                return 0;

        }

        return -1;

    }

    public static final boolean AnyKey() {
        return keyState != 0;
    }

    /**
     * This is a bit test rather than an equality test. keyCode acts as a mask, and the result is
     * true if any bit is shared with BaseGame.curKeyCode.
     */
    public static final boolean isKeyDown(int keyCode) {
        return (BaseGame.curKeyCode & keyCode) != 0;
    }

    /**
     * Besides zeroing keyState, this clears SimpleGame's pressed flag and its queued keys, so no
     * stale input carries over.
     */
    public static void resetKeyState() {
        SimpleGame.keyPressed = false;
        SimpleGame.tempKey.removeAllElements();
        keyState = 0;
        pointerPressed = false;
    }


    public static void setScreenResolution(int width, int height) {
        scrWidth = width;
        scrHeight = height;
        halfScrW = scrWidth >> 1;
        halfScrH = scrHeight >> 1;
    }

    public static void setHUDResolution(int width, int height) {
        HUDWidth = width;
        HUDHeight = height;
        halfHUDW = HUDWidth >> 1;
        halfHUDH = HUDHeight >> 1;
    }

    /**
     * The scale uses whatever scrWidth and scrHeight hold right now. For example, with 800x480
     * set, a 1280x720 device gives 1.6 and 1.5.
     */
    public static void setDevSize(int width, int height) {
        DEV_WIDTH = width;
        DEV_HEIGHT = height;
        SCALE_WIDTH = (float) DEV_WIDTH / (float) scrWidth;
        SCALE_HEIGHT = (float) DEV_HEIGHT / (float) scrHeight;
    }

    /**
     * Adding 0.f makes the division floating-point rather than integer. For example, 30 gives a
     * DELTA of 0.03.
     */
    public static void setFps(int fps) {
        StageApplicationAdapter.instance.setFps(fps);
        Sys.DELTA = (fps + 0.f) / 1000f;
    }
}
