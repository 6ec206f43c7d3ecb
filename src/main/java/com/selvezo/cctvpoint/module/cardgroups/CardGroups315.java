/*
 * Builds a horizontally scrolling row of text tabs, one per card, and turns a tab tap into a fresh
 * data request. setData passes the card list to initClassifyList, which clears the row and calls
 * setClass once per card. setClass creates, colours and adds each tab and gives it a click
 * listener. All listeners share upSelectedClassView, which is the tab currently shown red, and
 * classClickLastTime, which limits accepted taps to one per 500 ms. A tap recentres the scroll
 * view on the tab and asks the hosting CardGroupsActivity to clear and reload using the id taken
 * from the card's link.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.view.activity.CardGroupsActivity;
import com.selvezo.cctvpoint.utils.CardGroups;

import java.util.List;

public class CardGroups315 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {

    private LinearLayout classLayout;
    private TextView upSelectedClassView;
    private HorizontalScrollView classLayoutHS;

    public CardGroups315(Context context, ViewGroup root) {
        super(context, root, R.layout.cardgroups_315);
    }

    @Override
    public void findView(View itemView) {
        classLayout = (LinearLayout) itemView.findViewById(R.id.class_layout);
        classLayoutHS = (HorizontalScrollView) itemView.findViewById(R.id.class_layout_hs);
    }

    /**
     * Acts only when the context is a CardGroupsActivity; otherwise a tap still recolours and
     * scrolls but requests nothing. clearData runs before reqData.
     */
    private void reqCardGroupsData(String id) {
        if (mContext instanceof CardGroupsActivity) {
            ((CardGroupsActivity) mContext).clearData();
            ((CardGroupsActivity) mContext).reqData(id);
        }
    }

    @Override
    public void setData(CardGroupsEntity.CardGroupsBean data) {
        initClassifyList(data.getCards());
    }

    private void initClassifyList(List<CardGroupsEntity.CardGroupsBean.CardsBean> cards) {
        // The holder is reused, so the tabs of an earlier bind are removed first.
        classLayout.removeAllViews();
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            CardGroupsEntity.CardGroupsBean.CardsBean bean = cards.get(i);
            setClass(bean, i, count);
        }
    }

    /**
     * Time of the last accepted tap, shared by every tab of this holder. It starts at 0, so the
     * first tap always passes the 500 ms check.
     */
    private long classClickLastTime;

    /**
     * Index 0 starts as the selected (red) tab.
     */
    private void setClass(CardGroupsEntity.CardGroupsBean.CardsBean bean, int index, int listSize) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView classView = new TextView(mContext);
        classView.setText(bean.getTitle());
        classView.setTextSize(16);
        classView.setGravity(Gravity.CENTER_VERTICAL);
        // Each bind resets upSelectedClassView to the new first tab, so a click handler always has
        // a tab to turn back to black.
        if (index == 0) {
            upSelectedClassView = classView;
            classView.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
        } else {
            classView.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_2));
        }
        // Every tab except the last gets 80 px of right padding as spacing, so the row ends flush
        // with the last title.
        if (index < (listSize - 1))
            classView.setPadding(0, 0, 80, 0);
        classView.setLayoutParams(params);
        classLayout.addView(classView);
        classView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps closer together than 500 ms are dropped. For example, with taps at 1000 ms
                // and 1300 ms the second is ignored, and a tap at 1500 ms is accepted.
                if (System.currentTimeMillis() - classClickLastTime >= 500) {
                    classClickLastTime = System.currentTimeMillis();
                    upSelectedClassView.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_2));
                    classView.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                    upSelectedClassView = classView;

                    int svWidth = classLayoutHS.getWidth();
                    int rb_px = (int) classView.getX() + classView.getWidth() / 2;
                    // Centres the tab in the scroll view. With a view width of 1000, tab x of 1200
                    // and tab width of 100, the tab centre is 1250 and scrollX is 750. Negative
                    // values for early tabs are clamped by HorizontalScrollView.
                    int scrollX = rb_px - svWidth/2;

                    classLayoutHS.scrollTo(scrollX, 0);

                    String id = CardGroups.linkToId(bean.getLink());
                    reqCardGroupsData(id);
                }
            }
        });

    }
}
