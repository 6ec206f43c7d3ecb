/*
 * A ListView adapter over a caller-supplied list of collection entries, kept by reference. Each
 * getView call inflates a fresh item layout holding three swipe-menu sections, writes the title
 * into all three title views, and shows only the section that matches the entry's view type.
 */
package com.selvezo.cctvpoint.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.utils.LogUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	private List<CollectEntity> list;
	private Context context;
	private LayoutInflater inflater;

	public MyCollectAdapter(Context context, List<CollectEntity> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public CollectEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectEntity entity = list.get(position);
		LogUtils.e(position+entity.getTitle());
		// With a null parent, the layout params declared on the inflated root are not applied.
		View view = inflater.inflate(R.layout.item_my_collect, null);
		SwipeMenuLayout tvLayout = (SwipeMenuLayout) view.findViewById(R.id.view_text);
		SwipeMenuLayout videoLayout = (SwipeMenuLayout) view.findViewById(R.id.view_video);
		SwipeMenuLayout imgLayout = (SwipeMenuLayout)view.findViewById(R.id.view_img);
		System.out.println(position+" | "+entity.getViewType());
		String title = entity.getTitle();
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(title);
		TextView imgTitleView = (TextView) view.findViewById(R.id.imgtitle);
		imgTitleView.setText(title);
		TextView videoTitleView = (TextView) view.findViewById(R.id.videotitle);
		videoTitleView.setText(title);
		// 1: text, 2: video, 3: picture
		if (entity.getViewType() == 1) {
			tvLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
		} else if (entity.getViewType() == 2) {
			tvLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			imgLayout.setVisibility(View.GONE);
		} else if (entity.getViewType() == 3) {
			tvLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * A plain group of a text row's views: image, title, type and view count.
	 */
	public class TextViewHolder {
		ImageView img;
		TextView titleView;
		TextView type;
		TextView pv;
	}

	public class VideoViewHolder {

		ImageView img;
		TextView titleView;
		TextView type;
		TextView pv;
	}

	/**
	 * A plain group of a picture row's views, with three image slots and an image-count label.
	 */
	public class ImgViewHolder {
		ImageView img1;
		ImageView img2;
		ImageView img3;
		TextView titleView;
		TextView type;
		TextView pv;
		TextView number;
	}

}
