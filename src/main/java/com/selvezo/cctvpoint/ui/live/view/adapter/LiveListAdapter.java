/*
 * Creates a LiveListViewHolder for every row of the live schedule list, whatever the view type,
 * and hands it the adapter's context.
 */
package com.selvezo.cctvpoint.ui.live.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.base.BaseAdapter;
import com.selvezo.cctvpoint.base.BaseViewHolder;

public class LiveListAdapter extends BaseAdapter {
	
	public LiveListAdapter(Context c){
		super(c);
    }
	
	@Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveListViewHolder(context, parent);
    }

}
