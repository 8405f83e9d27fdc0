/*
 * Notices whose text wraps at three quarters of the screen width, for example 600 pixels on an
 * 800-pixel screen.
 */
package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

/**
 * 信息显示的窗口
 * 
 */
public class InfoNotify extends Notify {
    public InfoNotify(String info) {
        blocking = true;
        splitMsg(info, (Global.scrWidth >> 2) * 3);// 获得所有提示信息
    }

    public InfoNotify(String info, boolean blocking) {
        this.blocking = blocking;
        if (blocking) {
            // Blocking without a given time never times out; the three-argument constructor then
            // overrides it.
            setTime(-1);
        }
        splitMsg(info, (Global.scrWidth >> 2) * 3);// 获得所有提示信息
    }

    public InfoNotify(String info, int time, boolean blocking) {
        this(info, blocking);
        setTime(time);
    }
}
