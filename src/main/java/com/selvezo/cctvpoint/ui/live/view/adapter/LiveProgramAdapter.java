/*
 * Creates a LiveProgramViewHolder for every row of the program list, whatever the view type, and
 * hands it the adapter's context, which that holder casts to the detail activity.
 */
package com.selvezo.cctvpoint.ui.live.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.base.BaseAdapter;
import com.selvezo.cctvpoint.base.BaseViewHolder;

public class LiveProgramAdapter extends BaseAdapter {

    public LiveProgramAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveProgramViewHolder(context, parent);
    }

}
