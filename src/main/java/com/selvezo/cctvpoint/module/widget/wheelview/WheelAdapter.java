/*
 * Supplies wheel items as strings by index, with count and maximum length.
 */
package com.selvezo.cctvpoint.module.widget.wheelview;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
