/*
 * Darkens the image while it is pressed and issues the click only when the finger lifts. Each
 * constructor installs the same touch listener, which returns true for every event and so consumes
 * the whole gesture. Because of that, the performClick call on ACTION_UP is how click listeners
 * get called. ACTION_CANCEL only removes the tint.
 */
package com.selvezo.cctvpoint.module.widget;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PressDownImageView extends ImageView {

	private OnTouchListener VIEW_TOUCH_DARK = new OnTouchListener() {

		// Colour matrix that keeps each channel and alpha unchanged but adds -60 to red, green and
		// blue.
		public final float[] BT_SELECTED_DARK = new float[] { 1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -60, 0, 0, 0,
				1, 0, };

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ImageView iv = (ImageView) v;
				iv.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ImageView iv = (ImageView) v;
				iv.clearColorFilter();
				mPerformClick();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				ImageView iv = (ImageView) v;
				iv.clearColorFilter(); // 清除滤镜效果
			}
			return true;
		}
	};

	public PressDownImageView(Context context) {
		super(context);
		setOnTouchListener(VIEW_TOUCH_DARK);
	}

	public PressDownImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(VIEW_TOUCH_DARK);
	}

	public PressDownImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnTouchListener(VIEW_TOUCH_DARK);
	}

	private void mPerformClick() {
		this.performClick();
	}
}
