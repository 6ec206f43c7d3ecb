/*
 * Lays the group's cards out as a grid of image-and-title tiles, two per row. setData clears the
 * root, then for each card inflates a tile, sizes its image from ScaleUtils.countScale(16, 9, 2,
 * 30) and loads the thumbnail when a photo exists. Each tile goes into a row layout, and a row is
 * added to the root after every second tile or after the last one. Tapping a tile forwards its
 * link and title, together with the whole group, to Forward.startActivity.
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
import com.selvezo.utils.DensityUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScaleUtils;

import java.util.List;

public class CardGroups316 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {

    private LinearLayout rootView;

    public CardGroups316(Context context, ViewGroup root) {
        super(context, root, R.layout.cardgroups_316);
    }

    @Override
    public void findView(View itemView) {
        rootView = (LinearLayout) itemView;
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {
        // The holder is reused, so rows from an earlier bind are removed first.
        rootView.removeAllViews();
        List<CardGroupsEntity.CardGroupsBean.CardsBean> list = data.getCards();
        // Width 0 with weight 1 splits each row's width equally between its tiles. One params
        // object is shared by all tiles.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int[] scale = ScaleUtils.countScale(16, 9, 2, 30);
        int padding = DensityUtils.dpToPx(5);
        LinearLayout childLayout = new LinearLayout(mContext);
        int count = list.size();
        for (int i = 0; i < count; i++) {
            View v = View.inflate(mContext, R.layout.item_cardgroups316, null);
            ImageView iv = (ImageView) v.findViewById(R.id.img);
            TextView titleView = (TextView) v.findViewById(R.id.title);
            SetIconUtils.setIconType(iv);
            // scale[0] and scale[1] become the image's width and height on every tile.
            iv.getLayoutParams().width = scale[0];
            iv.getLayoutParams().height = scale[1];
            CardGroupsEntity.CardGroupsBean.CardsBean card = list.get(i);
            final String title = card.getTitle();
            final String link = card.getLink();
            titleView.setText(title);
            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photo= card.getPhoto();
            if (photo!=null)
            LoadImageUtils.loadImage(mContext, photo.getThumb(), iv);
            // Tiles at odd indexes get left padding and the others get right padding, so two tiles
            // in a row are 10 dp apart with no padding at the outer edges.
            if ((i+1)%2==0){
                v.setPadding(padding,0,0,0);
            }else {
                v.setPadding(0,0,padding,0);
            }
            childLayout.addView(v,itemLayoutParams);
            // Example with 3 cards: tiles 0 and 1 fill row A, which is then added to the root, and
            // tile 2 goes into row B, which is added because i+1 equals count. With 0 cards no row
            // is added.
            if ((i+1)%2==0){
                rootView.addView(childLayout);
                childLayout = new LinearLayout(mContext);
            }else if (i+1==count){
                rootView.addView(childLayout);
            }
            // Each listener captures its own tile's link and title.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Forward.startActivity(link, title, mContext,data);
                }
            });
        }
    }
}
