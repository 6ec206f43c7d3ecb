/*
 * Binds a card group's first card into a row of three equal-weight thumbnails, with a title, a
 * source label and icon, and a view count. findView runs once per holder to find the views and
 * size the thumbnails. setData runs on every bind and reloads all three image slots, so a reused
 * holder keeps nothing from its earlier item. IsBold groups hide the view-count row and pass the
 * flag on for the iv_zhiding icon. A click on the row sends the first card's link and title, plus
 * the whole group, to Forward.startActivity.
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

public class CardGroups204 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private TextView titleView;
    private TextView pvView;
    private TextView sourceView;

    private TextView imgNumView;

    private ImageView sourceIconView;
    private ImageView sourceTopView;

    private Context context;

    private View rootView;

    public CardGroups204(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_204);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        rootView = itemView;
        iv1 = (ImageView) itemView.findViewById(R.id.img1);
        iv2 = (ImageView) itemView.findViewById(R.id.img2);
        iv3 = (ImageView) itemView.findViewById(R.id.img3);
        this.sourceIconView = (ImageView) itemView.findViewById(R.id.iv_source);
        sourceTopView = (ImageView) itemView.findViewById(R.id.iv_zhiding);
        titleView = (TextView) itemView.findViewById(R.id.title);
        pvView = (TextView) itemView.findViewById(R.id.pv);
        sourceView = (TextView) itemView.findViewById(R.id.source);
        imgNumView = (TextView) itemView.findViewById(R.id.img_num);

        // The height comes from the second value returned by ScaleUtils.countScale. The three
        // images share one params object with weight 1 and a 10 dp right margin, so they divide
        // the row equally.
        int[] wh = ScaleUtils.countScale(16, 9, 3, 30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, wh[1]);
        params.weight = 1;
        params.setMargins(0, 0, DensityUtils.dpToPx(10), 0);

        iv1.setLayoutParams(params);
        iv2.setLayoutParams(params);
        iv3.setLayoutParams(params);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {
        // Only the first card is bound, so the group must hold at least one card.
        CardGroupsEntity.CardGroupsBean.CardsBean card = data.getCards().get(0);
        final String title = card.getTitle();
        final String link = card.getLink();

        List<CardGroupsEntity.CardGroupsBean.CardsBean.PhotoListBean> photoList = card.getPhotoList();
        // Only the first three photos are loaded; any extra photos are ignored. A view without a
        // photo loads nothing, which clears what an earlier bind of this holder showed there. A card
        // without a photo list has no photos.
        int imgNum = photoList == null ? 0 : photoList.size();
        for (int i = 0; i < 3; i++) {
            String imgUrl = i < imgNum ? photoList.get(i).getThumb() : null;
            switch (i) {
                case 0:
                    LoadImageUtils.loadImage(context, imgUrl, iv1);
                    break;
                case 1:
                    LoadImageUtils.loadImage(context, imgUrl, iv2);
                    break;
                case 2:
                    LoadImageUtils.loadImage(context, imgUrl, iv3);
                    break;
                default:
            }
        }

        titleView.setText(title);
        String sourceStr = card.getSource();
        // setIcon fills the source icon view, and its return value becomes the source label text.
        String resStr = SetIconUtils.setIcon(sourceStr, sourceIconView);
        sourceView.setText(resStr);
        SetIconUtils.setIconType(iv1);
        SetIconUtils.setIconType(iv2);
        SetIconUtils.setIconType(iv3);
        SetIconUtils.setIconTop(sourceTopView,data.IsBold());
        pvView.setText(card.getPv());
        // Both branches are needed because holders are reused: a bold item hides the parent of the
        // count view, and the next non-bold item must show it again.
        if (data.IsBold()){
            ((ViewGroup)pvView.getParent()).setVisibility(View.GONE);
        }else {
            ((ViewGroup)pvView.getParent()).setVisibility(View.VISIBLE);
        }

        // link and title are captured at bind time, and the listener is replaced on every bind, so
        // a recycled row always opens its current item.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity(link, title, context,data);
            }
        };
        rootView.setOnClickListener(onClickListener);
    }
}
