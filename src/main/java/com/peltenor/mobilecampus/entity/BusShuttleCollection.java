package com.peltenor.mobilecampus.entity;

import android.view.View;

/**
 *校车(车线查询)收藏
 */
public interface BusShuttleCollection {

    /**
     * 点击收藏事件
     * @param v
     */
    public void onClick(View v);
}
