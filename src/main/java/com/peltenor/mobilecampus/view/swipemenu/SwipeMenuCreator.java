package com.peltenor.mobilecampus.view.swipemenu;

/**
 * A creator for SwipeMenu, you can add multi menu to SwipeMenu.
 *
 */
public interface SwipeMenuCreator {

    /**
     * Called with the menu to fill; add the menu items to it here.
     */
    void create(SwipeMenu menu);

}
