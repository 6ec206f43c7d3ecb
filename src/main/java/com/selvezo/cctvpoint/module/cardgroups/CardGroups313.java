/*
 * Binds a one-line title row for a card group and, when the group has a link, forwards taps on the
 * whole row to Forward.startActivity with the link, title, context and group.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.google.common.base.Strings;

public class CardGroups313 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {

    private TextView titleView;
    private  View rootView ;
    /**
     * Constructor context, kept for the click handler's Forward call.
     */
    private Context context ;

    public CardGroups313(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_313);
        this.context = context ;

    }

    @Override
    public void findView(View itemView) {
        this.rootView = itemView ;
        titleView = (TextView) itemView.findViewById(R.id.title313);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {

        // Title and link are captured as finals for the listener, so a tap uses the values from
        // the bind that set it.
        final String title = data.getTitle();
        final String link = data.getLink();

        titleView.setText(title);

        // A click listener is set only when the link is non-empty. A row without a link drops the
        // one an earlier bind of this holder set.
        if (!Strings.isNullOrEmpty(link)) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Forward.startActivity(link, title, context,data);
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
    }

}
