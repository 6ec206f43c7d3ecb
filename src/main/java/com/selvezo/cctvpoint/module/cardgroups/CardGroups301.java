/*
 * Shows a group's cards as a ConvenientBanner carousel. The inflated root view is itself the
 * banner and is sized once in findView. setData hands the whole card list to the banner, which
 * builds each page through an ImageViewHolder from the creator, calling createView and then
 * UpdateUI. Clicking a page looks up the card at that position in the bound group and forwards its
 * link and title, together with the group.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScaleUtils;

/**
 * 轮播图
 */
public class CardGroups301 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {
    private ConvenientBanner banner;

    private Context mContext;

    public CardGroups301(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_301);
        mContext = context;
    }

    @Override
    public void findView(View itemView) {
        // The cast needs the root of cardgroups_301 to be a ConvenientBanner.
        banner = (ConvenientBanner) itemView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScaleUtils.countScale(15, 7));
        banner.setLayoutParams(params);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {

        // A new creator is made on every bind and captures this bind's group, so the pages follow
        // the current data.
        banner.setPages(new CBViewHolderCreator<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {
                return new ImageViewHolder(data.IsBold());
            }
        }, data.getCards());
        // Only groups with more than one card get indicators, looping and auto-scroll every 3000
        // ms. A single card stops turning and turns looping off.
        if (data.getCards().size() > 1) {
            banner.setCanLoop(true);
            banner.setPageIndicator(new int[]{R.mipmap.round_lucency, R.mipmap.round_white});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // The guard keeps a rebind from starting the turning timer again while it is already
            // running.
            if (!banner.isTurning()) {
                banner.startTurning(3000);
            }
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
        }
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same card list that was passed to setPages.
                CardGroupsEntity.CardGroupsBean.CardsBean card = data.getCards().get(position);
                String link = card.getLink();
                String title = card.getTitle();
                Forward.startActivity(link, title, mContext,data);
            }
        });
    }

    /**
     * Holds the views of one banner page; being static, it keeps no reference to the outer holder.
     */
    public static class ImageViewHolder implements Holder<CardGroupsEntity.CardGroupsBean.CardsBean> {
        private ImageView imgView;
        private TextView titleView;
        private boolean mBold;


        public ImageViewHolder(boolean bold) {
            mBold = bold;
        }

        @Override
        public View createView(Context context) {
            // The views found here are kept in fields so that UpdateUI can fill this page's title
            // and image.
            View itemView = View.inflate(context, R.layout.item_cardgroups301, null);
            titleView = (TextView) itemView.findViewById(R.id.title);
            imgView = (ImageView) itemView.findViewById(R.id.img);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, final int position, CardGroupsEntity.CardGroupsBean.CardsBean data) {
            titleView.setText(data.getTitle());
            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photo = data.getPhoto();
            // A card without a photo loads nothing and leaves the image view as it was.
            if (photo != null) {
                LoadImageUtils.loadImage(context, photo.getThumb(), imgView);
            }
        }
    }
}
