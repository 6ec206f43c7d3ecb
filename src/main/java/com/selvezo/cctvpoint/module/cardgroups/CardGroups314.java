/*
 * Lays out every card of a group as a two-column grid of image-and-title items, and each item
 * opens its card through Forward.startActivity. setData clears the container and then inflates the
 * items one at a time into a horizontal row. A row is added to the container once it holds two
 * items, or when the last item has been placed.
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

public class CardGroups314 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {

    private LinearLayout layout;

    public CardGroups314(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_314);
    }

    @Override
    public void findView(View itemView) {
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {
        // Clearing first lets a rebound holder start from an empty grid.
        layout.removeAllViews();
        List<CardGroupsEntity.CardGroupsBean.CardsBean> list = data.getCards();

        // One shared params object gives each item width 0 and weight 1, so two items split a row
        // evenly and a lone last item gets the whole row's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout tempLayout = new LinearLayout(mContext);
        // Image width and height come from ScaleUtils for a 16:9 ratio, and the same pair is
        // applied to every item.
        int[] size = ScaleUtils.countScale(16, 9, 2, 30);
        int padding = DensityUtils.dpToPx(5);
        int count = list.size();
        for (int i = 0; i < count; i++) {
            View rootView = View.inflate(mContext, R.layout.item_cardgroups314, null);

            ImageView img = (ImageView) rootView.findViewById(R.id.img);
            TextView title = (TextView) rootView.findViewById(R.id.title);

            //设置图片附加icon
            SetIconUtils.setIconType(img);

            CardGroupsEntity.CardGroupsBean.CardsBean cardsBean = list.get(i);
            final String titleName = cardsBean.getTitle();
            final String link = cardsBean.getLink();

            title.setText(titleName);
            img.getLayoutParams().width = size[0];
            img.getLayoutParams().height = size[1];

            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = cardsBean.getPhoto();
            if (null != photoBean) {
                LoadImageUtils.loadImage(mContext, photoBean.getThumb(), img);
            }

            // Odd 1-based positions are left items with 5 dp right padding, and even positions are
            // right items with 5 dp left padding, which leaves a gap between the two.
            if ((i + 1) % 2 == 0) {
                rootView.setPadding(padding, 0, 0, 0);
            } else {
                rootView.setPadding(0, 0, padding, 0);
            }
            tempLayout.addView(rootView, lp);

            // Trace for 3 cards: i=1 completes the first row and starts a new one; i=2 is last and
            // alone, so its divider is hidden and its half-filled row is added. With an even
            // count, the first branch adds the last row and no divider is hidden.
            if ((i + 1) % 2 == 0) {
                layout.addView(tempLayout);
                tempLayout = new LinearLayout(mContext);
            } else if (i + 1 == count) {
                View line = rootView.findViewById(R.id.line);
                line.setVisibility(View.GONE);
                layout.addView(tempLayout);
            }

            // link and titleName are per-item finals, so each item forwards its own card together
            // with the whole group.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Forward.startActivity(link, titleName, mContext,data);
                }
            });

        }
    }
}
