package com.peltenor.mobilecampus.adapter;

/**
 * Implemented by grid adapters that support dragging items to new positions.
 */
public interface DragGridBaseAdapter {
    /**
     * 重新排列数据
     * 
     * @param oldPosition
     * @param newPosition
     */
    public void reorderItems(int oldPosition, int newPosition);

    /**
     * 设置某个item隐藏
     * 
     * @param hidePosition
     */
    public void setHideItem(int hidePosition);

}
