package com.selvezo.cctvpoint.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows; each row's view type is its item's getViewType(). Subclasses map the types to
 * holders and fall back to super.onCreateViewHolder for unknown ones. Callers notify changes.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    private final List<BaseViewType> list = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<? extends BaseViewType> data) {
        list.addAll(data);
    }

    public void addData(BaseViewType item) {
        list.add(item);
    }

    public void clean() {
        list.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getViewType();
    }

    /**
     * An empty row, for types that no holder knows.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<Object>(new View(context)) {
            @Override
            public void findView(View v) {
            }

            @Override
            public void setData(Object obj) {
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseViewType item = list.get(position);
        holder.setData(item);
        holder.setData(item, position);
    }
}
