/*
 * Fills each row of a list with one live entry taken from a list the caller owns, and lets the
 * status label remove that entry. getView reuses a recycled row through a ViewHolder kept in the
 * row's tag, so findViewById runs only when a row is first inflated. The image, title, count and
 * source come straight from the entity. The status text comes from TimeUtils.getStyle, applied to
 * the entry's start and end times. Tapping the status label removes the entry, redraws the list
 * and passes the entity to Order.deleteOrder.
 */
package com.selvezo.cctvpoint.ui.my.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.utils.Order;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.TimeUtils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, so a removal made from a click changes that
     * list too and getCount drops by one.
     */
    private List<LiveListEntity.VideolivelistBean> mList;

    public OrderAdapter(Context context, List<LiveListEntity.VideolivelistBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so after a removal an id points to a different entry.
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A null convertView means there is no row to reuse. The row is inflated with attachToRoot
        // false because the list adds it itself, and its child views are cached in a holder on the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
            mHolder = new ViewHolder();
            mHolder.itemImg = (ImageView) convertView.findViewById(R.id.img);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.item_title);
            mHolder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
            mHolder.sourceTv = (TextView) convertView.findViewById(R.id.label_tv);
            mHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            mHolder.styleTv = (TextView) convertView.findViewById(R.id.live_style_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final LiveListEntity.VideolivelistBean entity = mList.get(position);
        String photo = entity.getPhoto();
        LoadImageUtils.loadImage(mContext, photo, mHolder.itemImg);
        String title = entity.getTitle();
        // An empty title or source empties its text, so a recycled row shows nothing of the last.
        if (!TextUtils.isEmpty(title))
            mHolder.titleTv.setText(title);
        else
            mHolder.titleTv.setText("");
        // The count is set as given, with no empty check, unlike the title and the source.
        String pv = entity.getPv();
        mHolder.countTv.setText(pv);
        String source = entity.getSource();
        if (!TextUtils.isEmpty(source))
            mHolder.sourceTv.setText(source);
        else
            mHolder.sourceTv.setText("");
        long startTime = entity.getStarttime();
        long endTime = entity.getEndtime();
        String style = TimeUtils.getStyle(startTime, endTime);
        // Only a label equal to this exact text gets red text and an enabled view, and every other
        // label gets black and disabled. Both branches set the colour and the enabled state, so a
        // recycled row never keeps the previous entry's look.
        if (style.equals("正在直播")) {
            mHolder.styleTv.setTextColor(mContext.getResources().getColor(R.color.text_red));
            mHolder.styleTv.setEnabled(true);
        } else {
            mHolder.styleTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
            mHolder.styleTv.setEnabled(false);
        }
        mHolder.styleTv.setText(style);
        // Each bind sets a new listener, replacing the one from the row's previous entry, and it
        // captures this bind's position and entity. The entry is removed from the list and the
        // list redrawn before Order.deleteOrder receives the entity.
        mHolder.styleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.remove(position);
                notifyDataSetChanged();
                Order.deleteOrder(entity);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so rebinding a recycled row skips the lookups.
     */
    private class ViewHolder {
        private ImageView itemImg;
        private TextView titleTv;
        private TextView countTv;
        private TextView sourceTv;
        private TextView timeTv;
        private TextView styleTv;
    }
}
