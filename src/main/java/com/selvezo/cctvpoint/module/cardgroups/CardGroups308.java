/*
 * Binds a card group to a single-card layout with a title and a picture, and opens the card's link
 * when the item is tapped. findView caches the root and child views. setData reads only the first
 * card, sets the image view's type and loads an optional thumbnail. It then installs the click
 * listener on the root view.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity.CardGroupsBean;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.SetIconUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScaleUtils;

public class CardGroups308 extends BaseViewHolder<CardGroupsBean> {

    private Context context;
    private TextView titleView;
    private ImageView imgView;
    private View rootView;

    public CardGroups308(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_308);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        rootView = itemView;
        titleView = itemView.findViewById(R.id.title);
        imgView = itemView.findViewById(R.id.img);
    }

    @Override
    public void setData(final CardGroupsBean data) {
        // Only the first card is used, so cards must hold at least one entry.
        final CardGroupsBean.CardsBean card = data.getCards().get(0);
        final String title = card.getTitle();
        final String link = card.getLink();
        titleView.setText(title);

        // The type is set on every bind, even when the card has no photo and no picture is loaded.
        SetIconUtils.setIconType(imgView);
        CardGroupsBean.CardsBean.PhotoBeanX photoBean = card.getPhoto();
        if (photoBean != null){
            // The height comes from ScaleUtils.countScale(16, 9) and is set before the thumbnail
            // loads.
            imgView.getLayoutParams().height = ScaleUtils.countScale(16, 9);
            LoadImageUtils.loadImage(context, photoBean.getThumb(), imgView);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity(link, title, mContext, data);
            }
        });
    }
}
