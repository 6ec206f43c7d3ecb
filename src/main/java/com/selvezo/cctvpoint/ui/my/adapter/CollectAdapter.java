/*
 * Picks the row holder for each collection item from its view type: 1 text, 2 video, 3 picture.
 * Any other type goes to the BaseAdapter default.
 */
package com.selvezo.cctvpoint.ui.my.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.base.BaseAdapter;
import com.selvezo.cctvpoint.base.BaseViewHolder;

public class CollectAdapter extends BaseAdapter {

    public CollectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder casts its context to MyCollectActivity, so this adapter must be built with
        // that activity.
        BaseViewHolder holder = null;
        // 1: text, 2: video, 3: picture
        switch (viewType) {
            case 1:
                holder = new CollectTextViewHolder(context, parent);
                break;
            case 2:
                holder = new CollectVideoViewHolder(context, parent);
                break;
            case 3:
                holder = new CollectImgViewHolder(context, parent);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
