/*
 * Notice wrapped at three quarters of the screen width, keeping Notify's default blocking and 2000
 * ms time.
 */
package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

/**
 * 提示将要完成剧情/任务
 */
public class MissionNotify extends Notify {
    public MissionNotify(String info) {
        splitMsg(info, (Global.scrWidth >> 2) * 3);
    }
}
