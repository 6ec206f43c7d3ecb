/*
 * Listener told which item index of a wheel was clicked.
 */
package com.selvezo.cctvpoint.module.widget.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
