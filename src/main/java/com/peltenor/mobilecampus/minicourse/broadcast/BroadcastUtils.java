/*
 * Builds IntentFilter objects for the broadcast receivers of the course screens. Each public
 * filter method lists its action strings in an array and passes it to getIntentFilter, which
 * copies them into a new filter. The two playback filters share the player show-up, show-down and
 * chapter-change actions and the three screen events. Only the minimized one also hears course
 * changes, and the introduction filter hears course changes alone.
 */
package com.peltenor.mobilecampus.minicourse.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.peltenor.mobilecampus.minicourse.constant.Constant;

public class BroadcastUtils {

    /**
     * 基本的 IntentFilter
     */
    public static IntentFilter getIntentFilter(String[] action) {
        IntentFilter intentFilter = new IntentFilter();
        // A null array throws NullPointerException here. An empty array yields a filter with no
        // actions, which matches no broadcast.
        for (int i = 0; i < action.length; i++) {
            intentFilter.addAction(action[i]);
        }
        return intentFilter;
    }

    public static BroadcastReceiver getBroadcastReceiver() {
        return null;
    }

    /**
     * 课程播放 (缩小)intentFilter
     */
    public static IntentFilter getMediaPlayMinFilter() {
        // Holds seven actions: the four app-defined ones, including course change, plus the system
        // screen-on, screen-off and user-present events.
        String[] action = { Constant.ACTION_VIDEOPLAYER_SHOWUP,
                Constant.ACTION_VIDEOPLAYER_SHOWDOWN,
                Constant.ACTION_CHANGE_CHAPTER, Constant.ACTION_CHANGE_COURSE,
                Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_USER_PRESENT };
        return getIntentFilter(action);

    }

    /**
     * 课程播放 (放大)intentFilter
     */
    public static IntentFilter getMediaPlayMaxFilter() {
        // Same as the minimized filter except that ACTION_CHANGE_COURSE is left out, so a receiver
        // registered with it does not hear course changes.
        String[] action = { Constant.ACTION_VIDEOPLAYER_SHOWUP,
                Constant.ACTION_VIDEOPLAYER_SHOWDOWN,
                Constant.ACTION_CHANGE_CHAPTER, Intent.ACTION_SCREEN_ON,
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT };
        return getIntentFilter(action);

    }

    /**
     * 课程简介界面intentFilter
     */
    public static IntentFilter getIntroduceFilter() {
        // Holds the single course-change action.
        String[] action = { Constant.ACTION_CHANGE_COURSE };
        return getIntentFilter(action);

    }
}
