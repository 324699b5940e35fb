/*
 * A tab's display name and an int type code, both public and unset by default (null and 0).
 */
package com.peltenor.mobilecampus.entity;

public class TabIndicator {
    public String name;
    public int type;
}
