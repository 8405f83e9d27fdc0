/*
 * Holds one on-screen notice. splitMsg strips color markers from the message, wraps it into lines
 * and records where each color starts. sendNotify stamps the start time and makes the notice
 * Global.currNotify, and isTimeout compares elapsed time with the configured time. paint draws the
 * lines char by char, switching color at the recorded positions.
 */
package com.brivavan.engine.notifier;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Notify {
    public String[] info;
    public long notifyStartTime = 0;

    /**
     * Display time in milliseconds. Passing -1 to setTime stores Integer.MAX_VALUE, about 24.8
     * days.
     */
    private int time = 2000;

    /**
     * Parallel arrays: colorArray[k] applies from the colorLoc[k]-th char of the marker-free text
     * onward.
     */
    protected int[] colorArray;
    protected int[] colorLoc;

    public boolean blocking = true;

    public Notify() {
    }

    public void setTime(int time) {
        if (time == -1) {
            this.time = Integer.MAX_VALUE;
        } else {
            this.time = time;
        }
    }

    public boolean isTimeout() {
        // Before sendNotify the start time is 0, so any ordinary time counts as elapsed.
        return System.currentTimeMillis() - notifyStartTime > time;
    }

    public void sendNotify() {
        notifyStartTime = System.currentTimeMillis();
        Global.currNotify = this;
    }

    public void paint(Graphics g) {
        float x;

        // A single line is centered, while several lines start at one eighth of the width. The
        // block is centered vertically.
        if (info.length == 1) {
            x = (Global.scrWidth - Sys.font.stringWidth(info[0])) / 2f;
        } else {
            x = Global.scrWidth >> 3;

        }
        float offx = x;
        float offy = (Global.scrHeight - info.length * Sys.fontHeight) / 2f;

        float drawedIndex = 0;

        // Needs at least one color entry. drawedIndex counts chars across all lines, matching
        // colorLoc positions.
        g.setColor2D(colorArray[0]);
        for (int i = 0; i < info.length; i++) {
            for (int j = 0; j < info[i].length(); j++) {
                for (int k = 0; k < colorLoc.length; k++) {
                    if (drawedIndex == colorLoc[k]) {
                        g.setColor2D(colorArray[k]);
                        break;
                    }
                }
                char c = info[i].charAt(j);
                g.drawString(c + "", offx, offy, Graphics.TOP | Graphics.LEFT);
                offx += g.getFont().charWidth(c);
                drawedIndex++;
            }
            offx = x;
            offy += Sys.fontHeight;// 此处应该是重新确定一个行高
        }

    }

    protected void splitMsg(String param, int width) {
        // info comes from getMsgColor, which also fills the color arrays; those arrays are then
        // rebuilt from s below.
        String s = ScFuncLib.parseParamInMsg(null, param);
        info = getMsgColor(s, width);

        // A message that does not start with a label char gets a leading 'D' before the color
        // arrays are rebuilt.
        boolean addColor = true;
        for (int i = 0; i < Msg.LABELS.length; i++) {
            if (s.charAt(0) == Msg.LABELS[i]) {
                addColor = false;
                break;
            }
        }
        if (addColor) {
            s = 'D' + s;
        }

        Gdx.app.debug("cat-engine", s);

        StringBuffer buf = new StringBuffer();

        // filter char color
        for (int i = 0; i < s.length(); i++) {
            boolean remain = true;
            for (int j = 0; j < Msg.LABELS.length; j++) {
                if (s.charAt(i) == Msg.LABELS[j]) {
                    remain = false;
                    break;
                }
            }
            if (remain) {
                buf.append(s.charAt(i));
            }
        }

        // now num of color char
        int tempCalc = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int id = Msg.getColorId(c);
            if (id != -1) {
                tempCalc++;
            }
        }

        colorArray = new int[tempCalc];
        colorLoc = new int[tempCalc];
        tempCalc = 0;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int id = Msg.getColorId(c);
            if (id != -1) {
                colorArray[tempCalc] = Msg.COLORS[id];
                // Subtracting the markers seen so far maps the position into the marker-free text.
                // If the char at index 4 is a marker, its color starts at 4, and a second marker
                // at index 7 maps to 6.
                colorLoc[tempCalc] = i - tempCalc;
                tempCalc++;
            } else {
                buffer.append(c);
            }
        }
    }

    private String[] getMsgColor(String param, int width) {
        // now num of color char
        int tempCalc = 0;
        for (int i = 0; i < param.length(); i++) {
            char c = param.charAt(i);
            int id = Msg.getColorId(c);
            if (id != -1) {
                tempCalc++;
            }
        }

        colorArray = new int[tempCalc];
        colorLoc = new int[tempCalc];
        tempCalc = 0;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < param.length(); i++) {
            char c = param.charAt(i);
            int id = Msg.getColorId(c);
            if (id != -1) {
                colorArray[tempCalc] = Msg.COLORS[id];
                colorLoc[tempCalc] = i - tempCalc;
                tempCalc++;
            } else {
                buffer.append(c);
            }
        }

        // Tool.cutString splits the marker-free text into lines by width using Sys.font.
        return Tool.cutString(Sys.font, buffer.toString(), width);
    }

    public void notifyClose() {
        SimpleGame.nextNotify();
    }

}
