/*
 * Binds one live broadcast entry to a list row: cover image, title, source, view count, start
 * time, and a status area. The status area is either a booking toggle or a live or ended label.
 * The constructor fixes pageMode from the hosting context, 2 for MyOrderActivity and 1 otherwise.
 * setData reads pageMode to hide the view count, pick the time format and label the cancel button.
 * Booking state is read from Order on each bind. The click listener built in setData adds or
 * deletes the order, starts OrderService and swaps the two booking views in place; in mode 2,
 * cancelling also calls back into the activity.
 */
package com.selvezo.cctvpoint.ui.live.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.ui.my.activity.MyOrderActivity;
import com.selvezo.cctvpoint.ui.my.service.OrderService;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.Order;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScreenUtils;
import com.selvezo.utils.TimeUtils;

public class LiveListViewHolder extends BaseViewHolder<LiveListEntity.VideolivelistBean> {

	private ImageView live_list_img;
	private TextView live_list_title;
	private TextView live_list_number;
	private RelativeLayout pv_layout;
	private TextView live_list_time;
	private TextView live_list_state;
	private TextView live_list_yuyue;
	private TextView live_list_yiyuyue;
	private TextView list_live_type;

	private ImageView live_list_icon;
	private Context context;
	/**
	 * 1 for ordinary lists and 2 inside MyOrderActivity; set once in the constructor and read on
	 * every bind and click.
	 */
	private int pageMode;
    /**
     * Set only in mode 2, and used only in the cancel branch behind a pageMode == 2 check, so it
     * is never dereferenced while null.
     */
    private MyOrderActivity activity;
    private View rowView;

	public LiveListViewHolder(Context c, ViewGroup parent) {
        super(c, parent, R.layout.item_live_list);
        context = c;
        // The match is on the runtime simple class name, so a context of a subclass with a
        // different name gets mode 1.
        if ("MyOrderActivity".equals(c.getClass().getSimpleName())) {
            activity = (MyOrderActivity)c;
            pageMode = 2;
        } else {
            pageMode = 1;
        }
    }
	
	@Override
    public void findView(View itemView) {
        rowView = itemView;
        live_list_img = (ImageView) itemView.findViewById(R.id.live_list_img);
        live_list_title = (TextView) itemView.findViewById(R.id.live_list_title);
        live_list_number = (TextView) itemView.findViewById(R.id.live_list_number);
        list_live_type = (TextView) itemView.findViewById(R.id.list_live_type);
        pv_layout = (RelativeLayout) itemView.findViewById(R.id.pv_layout);
        live_list_time = (TextView) itemView.findViewById(R.id.live_list_time);
        live_list_state = (TextView) itemView.findViewById(R.id.live_list_state);
        live_list_yuyue = (TextView) itemView.findViewById(R.id.live_list_yuyue);
        live_list_yiyuyue = (TextView) itemView.findViewById(R.id.live_list_yiyuyue);
        live_list_icon = (ImageView) itemView.findViewById(R.id.live_list_icon);

        // Forces each row to the full screen width with content height, replacing the layout
        // params the inflated row carried.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemView.setLayoutParams(params);
	}
	
	@Override
    public void setData(final LiveListEntity.VideolivelistBean data) {
	    String id = data.getId();
		LoadImageUtils.loadImageAndSetDefaultPic(context,data.getPhoto(), live_list_img,R.mipmap.live_default_pic,R.mipmap.live_default_pic);
		final String title = data.getTitle();
		final String link = data.getLink();
		live_list_title.setText(title);
		list_live_type.setText(data.getSource());
		// The view-count block is hidden in mode 2, and its text is set only in mode 1.
		if(pageMode == 2){
			pv_layout.setVisibility(View.GONE);
		}else{
			live_list_number.setText(data.getPv());
			pv_layout.setVisibility(View.VISIBLE);
		}
		long startTime = data.getStarttime();
		long endTime = data.getEndtime();
		String time = "";
		if (pageMode == 1) {
			time = TimeUtils.getTime(startTime);
		}else if (pageMode ==2) {
			String startDate = TimeUtils.format(startTime, "yyyy-MM-dd");
			String todayDate = TimeUtils.getTodayDate();
			if (startDate.equals(todayDate)) {
				time = TimeUtils.getTime(startTime);
			}else{
				time = TimeUtils.format(startTime, "MM-dd HH:mm");
			}
		}
		// The branches below cover the not-started, live and ended labels returned by
		// TimeUtils.getStyle. Any other value leaves the status views as an earlier bind of this
		// recycled row set them.
		String style = TimeUtils.getStyle(startTime, endTime,context);
		if("未开始".equals(style)){
			// Booking state is looked up by item id on every bind, so a recycled row shows the
			// state of the item it now holds.
			boolean hasAdded = Order.hadOrdered(id);
			if(hasAdded){
				live_list_yuyue.setVisibility(View.GONE);
				live_list_yiyuyue.setVisibility(View.VISIBLE);
				if (pageMode == 2){
					// On the order page, a booked item shows a cancel label instead of the booked
					// label.
					live_list_yiyuyue.setText("取消");
				}else {
					live_list_yiyuyue.setText("已预约");
				}
			}else{
				live_list_yuyue.setVisibility(View.VISIBLE);
				live_list_yiyuyue.setVisibility(View.GONE);
			}
			live_list_time.setText(time);
			live_list_time.setVisibility(View.VISIBLE);
			live_list_state.setVisibility(View.GONE);
		}else if("正在直播".equals(style)){

			live_list_yuyue.setVisibility(View.GONE);
			live_list_yiyuyue.setVisibility(View.GONE);
			live_list_state.setVisibility(View.VISIBLE);
			live_list_time.setVisibility(View.GONE);
			live_list_state.setTextColor(context.getResources().getColor(R.color.text_red));

			live_list_state.setText(style);
			live_list_time.setText(time);
		}else if("已结束".equals(style)){
			live_list_yuyue.setVisibility(View.GONE);
			live_list_yiyuyue.setVisibility(View.GONE);
			live_list_time.setVisibility(View.GONE);
			live_list_state.setVisibility(View.VISIBLE);
			live_list_state.setTextColor(context.getResources().getColor(R.color.text_black));
			live_list_state.setText(style);
		}

		// A new listener is built on each bind and captures this item's data, link and title, so a
		// click acts on the item currently bound.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.live_list_parent:
					Forward.startActivity(link, title, mContext, null);
					break;
				case R.id.live_list_yuyue:
					// OrderService is started after each change to the order list. The two views
					// are swapped directly instead of rebinding the row.
					Order.addOrder(data);
					context.startService(new Intent(context, OrderService.class));
					live_list_yuyue.setVisibility(View.GONE);
					live_list_yiyuyue.setVisibility(View.VISIBLE);
					break;
				case R.id.live_list_yiyuyue:
					Order.deleteOrder(data);
					context.startService(new Intent(context, OrderService.class));
					live_list_yiyuyue.setVisibility(View.GONE);
					live_list_yuyue.setVisibility(View.VISIBLE);
					// Only the order page reacts further, through MyOrderActivity.changeState.
					if (pageMode == 2){
						activity.changeState();
					}
					break;
				default:
					break;
				}
			}
		};

		live_list_yuyue.setOnClickListener(clickListener);
		live_list_yiyuyue.setOnClickListener(clickListener);
		// A click on the whole row reaches the link-opening case only if the row view's id is
		// live_list_parent.
		itemView.setOnClickListener(clickListener);
		
	}

}
