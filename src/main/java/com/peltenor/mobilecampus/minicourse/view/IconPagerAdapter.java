package com.peltenor.mobilecampus.minicourse.view;

/**
 * This interface is desinged just to add two new method to
 * {@link PagerAdapter}
 * 
 * 
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();

}
