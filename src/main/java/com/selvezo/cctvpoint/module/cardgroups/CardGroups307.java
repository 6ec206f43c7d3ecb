/*
 * Binds a card group to a single-card layout and opens the card's link on tap. The layout shows a
 * title, a source label with its icon, a pv value and an optional picture. findView caches the
 * child views and stretches the item to the screen width. The setData methods then fill those
 * views; the positional overload also toggles the divider above the item.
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
import com.selvezo.utils.ScreenUtils;

public class CardGroups307 extends BaseViewHolder<CardGroupsBean> {

    private Context context;
    private TextView titleView, sourceView, pvView;
    private ImageView iv, sourceIconView;
    private View mTopLine;

    public CardGroups307(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_307);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        sourceIconView = itemView.findViewById(R.id.iv_source);
        pvView = itemView.findViewById(R.id.pv);
        iv = itemView.findViewById(R.id.img);
        mTopLine = itemView.findViewById(R.id.topLine);
        // The width is fixed to the full screen width, while the height follows the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemView.setLayoutParams(params);
    }

    @Override
    public void setData(CardGroupsBean data, int pos) {
        super.setData(data, pos);
        // The first row has nothing above it, so its separator is hidden. Later rows show it
        // again, which matters when a holder is bound again at another position.
        if (pos == 0) {
            mTopLine.setVisibility(View.GONE);
        } else {
            mTopLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(final CardGroupsBean data) {
        // Only the first card is shown, so cards must hold at least one entry.
        final CardGroupsBean.CardsBean card = data.getCards().get(0);
        final String title = card.getTitle();
        final String link = card.getLink();
        final String source = card.getSource();
        String pv = card.getPv() + "";
        titleView.setText(title);
        pvView.setText(pv);
        // SetIconUtils sets the icon on sourceIconView and returns the text used as the source
        // label.
        String resStr = SetIconUtils.setIcon(source, sourceIconView);
        sourceView.setText(resStr);
        // A bold group hides the whole container holding the pv text, not just the number.
        if (data.IsBold()) {
            ((ViewGroup) pvView.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) pvView.getParent()).setVisibility(View.VISIBLE);
        }
        CardGroupsBean.CardsBean.PhotoBeanX photoBean = card.getPhoto();
        if (photoBean != null) {
            // The height comes from ScaleUtils.countScale(9, 4) and is set before the thumbnail is
            // loaded into iv. Without a photo, neither step runs.
            iv.getLayoutParams().height = ScaleUtils.countScale(9, 4);
            LoadImageUtils.loadImage(context, photoBean.getThumb(), iv);
        }
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity(link, title, context, data);
            }
        });
    }
}
