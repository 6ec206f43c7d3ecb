/*
 * Shows the group's cards as a paging ConvenientBanner built from the cardgroups_301 layout. In
 * findView the banner's height is set from ScaleUtils.countScale(16, 9). setData hands the card
 * list to the banner with a creator that makes ImageViewHolder pages. Each ImageViewHolder
 * inflates item_cardgroups301 in createView and fills in the title and thumbnail in UpdateUI. With
 * more than one card the banner shows indicators and turns every 3000 ms; otherwise it stops
 * turning and looping is disabled. A page tap forwards that card's link and title with the group.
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

public class CardGroups317 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {


    /**
     * Holds the constructor's context and hides any inherited field of the same name, so the click
     * handler uses this value.
     */
    private Context mContext;
    private ConvenientBanner banner;

    public CardGroups317(Context context, ViewGroup root) {
        super(context, root, R.layout.cardgroups_301);
        mContext = context;
    }

    @Override
    public void findView(View itemView) {
        banner = (ConvenientBanner) itemView;
        // Width fills the parent, and the height comes from countScale(16, 9), so the banner keeps
        // that proportion.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScaleUtils.countScale(16, 9)
        );
        banner.setLayoutParams(params);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {
        banner.setPages(new CBViewHolderCreator<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {
                // Every page holder receives the group's bold flag.
                return new ImageViewHolder(data.IsBold());
            }
        }, data.getCards());
        if (data.getCards().size() > 1) {
            banner.setPageIndicator(new int[]{R.mipmap.round_lucency, R.mipmap.round_white});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // The isTurning check stops a rebind from restarting an auto-turn that is already
            // running.
            if (!banner.isTurning()) {
                banner.startTurning(3000);
            }
        } else {
            // Covers zero or one card: nothing to page through, so turning and looping are
            // switched off.
            banner.stopTurning();
            banner.setCanLoop(false);
        }
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list given to setPages, so pages and cards line
                // up.
                CardGroupsEntity.CardGroupsBean.CardsBean datas = data.getCards().get(position);
                String link = datas.getLink();
                String title = datas.getTitle();
                Forward.startActivity(link, title, mContext,data);
            }
        });
    }

    /**
     * createView must run before UpdateUI, because UpdateUI writes into the views found there.
     * Each holder owns the views of one page.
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
            View view = View.inflate(context, R.layout.item_cardgroups301, null);
            titleView = (TextView) view.findViewById(R.id.title);
            imgView = (ImageView) view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, CardGroupsEntity.CardGroupsBean.CardsBean datas) {
            titleView.setText(datas.getTitle());
            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photo = datas.getPhoto();
            // No image load is started when the card has no photo.
            if (photo != null)
                LoadImageUtils.loadImage(context, photo.getThumb(), imgView);
        }
    }
}
