// Stand-in for xUtils 2, written from the app's callers: a width and height in
// pixels, as returned by BitmapCommonUtils.getScreenSize and taken by
// BitmapUtils.configDefaultBitmapMaxSize.
package com.lidroid.xutils.bitmap;

public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** This size divided by factor, e.g. scaleDown(3) gives a third of each side. */
    public BitmapSize scaleDown(int factor) {
        return new BitmapSize(width / factor, height / factor);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
