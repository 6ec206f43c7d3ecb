/*
 * Binds a text-only card: the group's first card fills the title, a type label that
 * SetIconUtils.setIcon returns for the source, and the view count shown in numberView. Clicking
 * the row forwards the link and title with null as the last argument, while the other card holders
 * here pass the group.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.SetIconUtils;

public class CardGroups302 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {
    private TextView titleView;
    private TextView typeView;
    private TextView numberView;

    private ImageView sourceIconView;
    private ImageView sourceTopView;

    private Context context;

    private View rootView;

    public CardGroups302(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_302);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        rootView = itemView;

        titleView = (TextView) itemView.findViewById(R.id.card302_title);
        typeView = (TextView) itemView.findViewById(R.id.card302_type);
        numberView = (TextView) itemView.findViewById(R.id.card302_number);

        sourceIconView = (ImageView) itemView.findViewById(R.id.iv_source);
        sourceTopView = (ImageView) itemView.findViewById(R.id.iv_zhiding);
    }

    @Override
    public void setData(CardGroupsEntity.CardGroupsBean data) {
        CardGroupsEntity.CardGroupsBean.CardsBean card =
                data.getCards().get(0);
        final String title = card.getTitle();
        final String link = card.getLink();
        String source = card.getSource();
        // Concatenation makes the count a String before setText, and a null count becomes the text
        // null.
        String pv = card.getPv() + "";

        numberView.setText(pv);
        titleView.setText(title);

        String resStr = SetIconUtils.setIcon(source, sourceIconView);
        typeView.setText(resStr);
        SetIconUtils.setIconTop(sourceTopView, data.IsBold());

        // The parent of numberView is hidden for bold groups and shown again otherwise, so a
        // reused holder keeps no visibility from its earlier item.
        if (data.IsBold()) {
            ((ViewGroup) numberView.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) numberView.getParent()).setVisibility(View.VISIBLE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is null here, so no group is passed along with the link and
                // title.
                Forward.startActivity(link, title, context, null);
            }
        };
        rootView.setOnClickListener(onClickListener);
    }
}
