/*
 * Supplies a wheel's item count, its items by index, and the maximum item length.
 */
package com.peltenor.mobilecampus.adapter;

public interface WheelAdapter {

    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();
}
