/*
 * Lists the stored reservations from Order.getOrderList in a RecyclerView through a
 * LiveListAdapter, ordered by ascending start time, with a text view shown when there are none.
 * initData loads, sorts and builds the adapter once, and changeState repeats the load and sort
 * into that same adapter. The comparator is created in initData and kept in comp for changeState
 * to reuse.
 */
package com.selvezo.cctvpoint.ui.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.ui.live.view.adapter.LiveListAdapter;
import com.selvezo.cctvpoint.utils.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    private List<LiveListEntity.VideolivelistBean> mList = new ArrayList<>();
    private RecyclerView listview;
    private LiveListAdapter mAdapter;
    private List<BaseViewType> dataList = new ArrayList<>();
    private TextView live_list_null_view;
    /**
     * Set in initData; changeState sorts with it, so initData must run first.
     */
    private Comparator<LiveListEntity.VideolivelistBean> comp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitle(R.string.my_string_yuyue);
        initWhiteBackButton();
        initView();
        initData();
    }

    private void showNullView() {

        live_list_null_view.setVisibility(View.VISIBLE);

    }

    private void initData() {
        mList = Order.getOrderList();
        comp = new Comparator<LiveListEntity.VideolivelistBean>() {

            @Override
            public int compare(LiveListEntity.VideolivelistBean o1,LiveListEntity.VideolivelistBean o2) {
                int result = 0;
                if (o1.getStarttime() < o2.getStarttime()) {
                    return -1;
                } else if (o1.getStarttime() == o2.getStarttime()) {
                    return result;
                } else if(o1.getStarttime() > o2.getStarttime()) {
                    return 1;
                }
                return result;
            }
        };
        Collections.sort(mList,comp);

        if (mList != null && !mList.isEmpty()) {
            mAdapter = new LiveListAdapter(this);
            dataList.clear();
            // dataList copies mList as BaseViewType items, the form the adapter takes.
            dataList.addAll(mList);
            listview.setAdapter(mAdapter);
            mAdapter.addData(dataList);
        } else {
            showNullView();
        }
    }

    /**
     * Reloads reservations into the existing adapter, sorted as in initData.
     */
    public void changeState() {
        mList = Order.getOrderList();
        Collections.sort(mList,comp);
        dataList.clear();
        dataList.addAll(mList);
        mAdapter.clean();
        mAdapter.addData(dataList);
        mAdapter.notifyDataSetChanged();

        // This only shows the empty view; nothing here hides it again when entries come back.
        if (dataList == null || dataList.isEmpty()) {
            showNullView();
        }
    }

    private void initView() {
        live_list_null_view = (TextView) findViewById(R.id.live_list_null_view);
        listview = (RecyclerView) findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this));
    }
}
