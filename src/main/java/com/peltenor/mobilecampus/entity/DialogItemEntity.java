/*
 * Holds an int drawable ID, two int colours and a score string, all set by the constructor but
 * public and mutable afterwards.
 */
package com.peltenor.mobilecampus.entity;

public class DialogItemEntity {
    public String score;
    public int leftColor;
    public int rightColor;
    public int drawableID;

    public DialogItemEntity(int drawableID, int leftColor, int rightColor, String score) {
        this.drawableID = drawableID;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.score = score;
    }
}
