/*
 * Same shape as DialogItemEntity except that drawableID is a String instead of an int; the
 * constructor takes drawableID first and score last.
 */
package com.peltenor.mobilecampus.entity;

public class DialogItemEntitys {


    public String score;

    public int leftColor;
    public int rightColor;
    public String drawableID;

    public DialogItemEntitys(String drawableID, int leftColor, int rightColor, String score) {
        this.drawableID = drawableID;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.score = score;
    }

}
