/*
 * Shows one of three states in a layout that every constructor inflates: a tip text with an image,
 * a tip text alone, or a GIF loading indicator. It switches between them by changing the
 * visibility of three child views. Each constructor calls findViews right after inflating, so the
 * setters can reach the children. An image set through setTipsImg is kept across later
 * showTipsLayout calls instead of the default no-network image. When a show method is passed true,
 * the whole view becomes clickable, so the listener from setOnStateClickListener acts as a reload
 * trigger; showLoading always turns clicking off.
 */
package com.selvezo.cctvpoint.module.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.cunoraz.gifview.library.GifView;

public class LoadStateView extends LinearLayout {

	private TextView tipsText;
	private ImageView tipsImg;
	private GifView loadingImg;
	/**
	 * Becomes true on the first setTipsImg call and is never reset, so showTipsLayout then stops
	 * applying its default image.
	 */
	private boolean hadSetted = false;

	public LoadStateView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_no_network, this);
		findViews();
	}

	public LoadStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_no_network, this);
		findViews();
	}

	public LoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_no_network, this);
		findViews();
	}

	private void findViews() {
		tipsText = (TextView) findViewById(R.id.state_text);
		tipsImg = (ImageView) findViewById(R.id.state_img);
		loadingImg = (GifView) findViewById(R.id.state_loading_img);
	}

	public void setTipsText(String tips) {
		tipsText.setText(tips);
	}

	public String getTipsText() {
		return tipsText.getText().toString();
	}
	
	public void setTipsImg(int res) {
		tipsImg.setImageResource(res);
		hadSetted = true;
	}
	
	public boolean hadSettedImg() {
		return hadSetted;
	}

	public void showTipsLayout(boolean canClickReload) {
		this.setClickable(canClickReload);
		tipsText.setTextSize(13);
		String reload = tipsText.getText().toString();
		// Only an empty tip gets the default retry message, so text set earlier through
		// setTipsText is kept.
		if (TextUtils.isEmpty(reload)) {
			tipsText.setText("您的网络不给力，请点击重试");
		}
		if (!hadSetted) {
			tipsImg.setImageResource(R.mipmap.no_network);
		}
		loadingImg.setVisibility(View.GONE);
		tipsText.setVisibility(View.VISIBLE);
		tipsImg.setVisibility(View.VISIBLE);
	}

	public void hideTipsLayout() {
		tipsText.setVisibility(View.GONE);
		tipsImg.setVisibility(View.GONE);
		loadingImg.setVisibility(View.GONE);
	}

	public void setOnStateClickListener(View.OnClickListener onStateClickListener) {
		this.setOnClickListener(onStateClickListener);
	}

	public void showTipsLayoutWithoutImg(boolean canClickReload) {
		this.setClickable(canClickReload);
		loadingImg.setVisibility(View.GONE);
		// Uses size 18 against the 13 of showTipsLayout, and the image slot is hidden rather than
		// filled.
		tipsText.setTextSize(18);
		tipsText.setVisibility(View.VISIBLE);
		tipsImg.setVisibility(View.GONE);
	}

	public void showLoading() {
		this.setClickable(false);
		tipsText.setVisibility(View.GONE);
		tipsImg.setVisibility(View.GONE);
		loadingImg.setGifResource(R.drawable.loading);
		loadingImg.setVisibility(View.VISIBLE);
	}

}
