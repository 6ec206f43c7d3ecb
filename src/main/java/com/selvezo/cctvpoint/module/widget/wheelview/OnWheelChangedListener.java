/*
 * Listener given the wheel with its old and new values on change.
 */
package com.selvezo.cctvpoint.module.widget.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
