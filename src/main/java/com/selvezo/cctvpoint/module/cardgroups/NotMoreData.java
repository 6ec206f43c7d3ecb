/*
 * An end-of-list row that only inflates view_not_more_data. findView and setData are empty, so the
 * row looks the same whatever group is bound to it.
 */
package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;

public class NotMoreData extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {
    public NotMoreData(Context context, ViewGroup root) {
        super(context, root, R.layout.view_not_more_data);
    }

    @Override
    public void findView(View itemView) {

    }

    @Override
    public void setData(CardGroupsEntity.CardGroupsBean data) {

    }
}
