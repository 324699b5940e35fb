/*
 * toString serializes the instance with fastjson, so any subclass gets a JSON text form.
 */
package com.peltenor.mobilecampus.entity;

import com.alibaba.fastjson.JSON;

public class Settings {

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
