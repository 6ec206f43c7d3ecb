/*
 * Shows a group's first card as one wide image whose height is set once in findView from
 * ScaleUtils.countScale(25, 6). setData loads the thumbnail when a photo is present. It also makes
 * the whole item forward the card's link and title, with the group, to Forward.startActivity. Only
 * cards.get(0) is read, so the group must hold at least one card.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.SetIconUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScaleUtils;

public class CardGroups6 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {

    private Context context;
    private ImageView banner;
    private View rootView;

    public CardGroups6(Context context, ViewGroup root) {
        super(context, root, R.layout.cardgroups_6);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        rootView = itemView;
        banner = (ImageView) itemView.findViewById(R.id.img);
        // The height is fixed once, when the views are found, and is not recomputed on each bind.
        banner.getLayoutParams().height = ScaleUtils.countScale(25, 6);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {
        CardGroupsEntity.CardGroupsBean.CardsBean card = data.getCards().get(0);
        final String link = card.getLink();
        final String title =  card.getTitle();
        SetIconUtils.setIconType(banner);
        CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photo = card.getPhoto();
        // Without a photo no load is started, and the image keeps whatever it showed before.
        if (photo != null)
            LoadImageUtils.loadImage(context, photo.getThumb(), banner);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity(link,title, context,data);
            }
        });
    }
}
