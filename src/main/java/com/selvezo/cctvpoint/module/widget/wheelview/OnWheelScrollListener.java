/*
 * Listener notified when a wheel starts and finishes scrolling.
 */
package com.selvezo.cctvpoint.module.widget.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
