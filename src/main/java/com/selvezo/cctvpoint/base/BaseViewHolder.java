/*
 * Base RecyclerView holder: the inflating constructor saves the context and runs findView once,
 * and setData then binds each item.
 */
package com.selvezo.cctvpoint.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected View mItemView;
    protected Context mContext;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null, false) );
        mContext = context;
        mItemView = itemView;
        // findView runs inside this constructor, before the subclass constructor body and field
        // initializers, so a subclass field it fills must have no initializer.
        findView(itemView);
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void findView(View v);

    public abstract void setData(T obj);

    public void setData(T obj, int position) {

    }
}
