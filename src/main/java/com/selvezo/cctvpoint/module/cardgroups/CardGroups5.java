/*
 * Binds a group's first card as a single item showing the title, view count, source name and icon,
 * and a 16:9 image, with a line above it. findView caches the child views, stretches the item to
 * its parent's width and sets the image height from countScale(16, 9). The two-argument setData
 * runs the base binding, then hides the top line at position 0. The one-argument setData fills in
 * the card fields and makes the whole item forward the link and title with the group. Only
 * cards.get(0) is read, so an empty card list would fail.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.SetIconUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScaleUtils;

public class CardGroups5 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {

    private TextView titleView;
    private TextView sourceView;
    private TextView pvView;
    private ImageView iv;
    private ImageView sourceIconView;
    private View mTopLine;
    private Context context;

    public CardGroups5(Context context, ViewGroup root) {
        super(context, root, R.layout.cardgroups_5);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.title);
        sourceView = (TextView) itemView.findViewById(R.id.source);
        pvView = (TextView) itemView.findViewById(R.id.pv);
        iv = (ImageView) itemView.findViewById(R.id.img);
        sourceIconView = (ImageView) itemView.findViewById(R.id.iv_source);
        mTopLine =  itemView.findViewById(R.id.topLine);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the item's layout params so that it fills the width and wraps its height.
        itemView.setLayoutParams(params);
        iv.getLayoutParams().height = ScaleUtils.countScale(16, 9);
    }

    @Override
    public void setData(CardGroupsEntity.CardGroupsBean data, int position) {
        super.setData(data, position);
        // The first item in the list has no line above it. Both branches set visibility because
        // the holder is reused.
        if (position==0){
            mTopLine.setVisibility(View.GONE);
        }else {
            mTopLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {
        CardGroupsEntity.CardGroupsBean.CardsBean card = data.getCards().get(0);
        final String title = card.getTitle();
        final String link = card.getLink();
        String source = card.getSource();
        // Appending "" turns the count into its string form for the TextView.
        String pv = card.getPv() + "";

        titleView.setText(title);
        pvView.setText(pv);
        // SetIconUtils.setIcon sets the source icon on sourceIconView and returns the text shown
        // beside it.
        String sourceStr = SetIconUtils.setIcon(source, sourceIconView);
        sourceView.setText(sourceStr);

        SetIconUtils.setIconType(iv);
        // For bold groups the whole parent of pvView is hidden, not only the count. The else
        // branch restores it on a reused holder.
        if (data.IsBold()) {
            ((ViewGroup) pvView.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) pvView.getParent()).setVisibility(View.VISIBLE);
        }
        CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photo = card.getPhoto();
        if (photo != null)
            LoadImageUtils.loadImage(context, photo.getThumb(), iv);
        // The click is set on the whole item view, not only on the image.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity(link, title,  context,data);
            }
        });
    }
}
