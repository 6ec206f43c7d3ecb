/*
 * Shows the stored collection in a RecyclerView through a CollectAdapter, with an empty-state view
 * and a top-bar text button that opens a delete-all dialog. Two lists are kept in step: list holds
 * the entities read from Collect, and dataList holds the same items as BaseViewType for the
 * adapter, so every removal must hit both at the same index. The row holders call
 * deleteCollectItem with their adapter position. From the second onResume on, the list is reread
 * from storage each time the screen returns to the foreground.
 */
package com.selvezo.cctvpoint.ui.my.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.ui.my.adapter.CollectAdapter;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.Collect;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {

    private CollectAdapter collectAdapter;
    private RecyclerView rv;
    private TextView rightBtn;
    private LinearLayout nullView;
    private List<CollectEntity> list;
    private List<BaseViewType> dataList = new ArrayList<>();
    /**
     * Skips the reload on the first onResume, which follows onCreate, where initList has already
     * loaded the list.
     */
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setTitle(R.string.my_string_collect);
        // rightBtn must be set before initViews, which attaches the delete-all click listener to
        // it.
        rightBtn = setRightText("全部删除");
        initWhiteBackButton();
        initViews();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFrist) {
            isFrist = false;
        } else {
            setBackView();
        }
    }

    /**
     * Rereads the stored collection and rebuilds the adapter from it; an empty result shows the
     * empty view, any other hides it.
     */
    private void setBackView() {

        list = Collect.checkCollectList();
        dataList.clear();
        dataList.addAll(list);
        if (list == null || list.isEmpty()) {
            showNullView();
        } else if (nullView != null) {
            nullView.setVisibility(View.GONE);
        }
        resetView();
    }

    /**
     * Replaces the adapter contents with dataList and redraws every row; callers update dataList
     * first.
     */
    private void resetView() {
        collectAdapter.clean();
        collectAdapter.addData(dataList);
        collectAdapter.notifyDataSetChanged();
    }

    private void showNullView() {
        // The lookup result is cached in nullView so that setBackView can hide it later.
        nullView = (LinearLayout) findViewById(R.id.collect_null_view);
        nullView.setVisibility(View.VISIBLE);
    }

    /**
     * Close icon and cancel only dismiss the dialog; confirm empties both lists, clears storage
     * through Collect, shows the empty view and refreshes the adapter.
     */
    private void deleAllDialog() {
        // 对话框
        final Dialog dialog = new Dialog(this, R.style.myNewsDialogStyle);
        // 填充对话框的布局
        View layout = View.inflate(this, R.layout.view_my_news_dele__dialog, null);
        dialog.setContentView(layout);
        final Button cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);
        final Button confirm_btn = (Button) layout.findViewById(R.id.confirm_btn);
        TextView title = (TextView) layout.findViewById(R.id.title);
        ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);
        title.setText("是否删除全部收藏?");
        // 显示对话框
        dialog.show();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both in-memory lists are cleared before the refresh below, so the adapter ends
                // up with no rows.
                list.clear();
                dataList.clear();
                Collect.deleteAllCollect();
                showNullView();
                resetView();
                dialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the stored entries into list; initList is the only caller.
     */
    private void initCollect() {
        list = Collect.checkCollectList();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        collectAdapter = new CollectAdapter(this);
        rv.setAdapter(collectAdapter);

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleAllDialog();
            }
        });

    }

    /**
     * 删除单条列表
     */
    public void deleteCollectItem(int position) {
        // Removes the same index from both lists, so they must hold the same items in the same
        // order. The trimmed list is then handed to Collect.deleteCollect: deleting position 1 of
        // [A, B, C] passes [A, C].
        dataList.remove(position);
        list.remove(position);
        resetView();
        Collect.deleteCollect(list);
        if (list == null || list.isEmpty()) {
            showNullView();
        }

    }

    /**
     * 展示数据
     */
    private void initList() {
        // dataList and the adapter are filled only when entries exist; an empty or null result
        // shows the empty view instead.
        initCollect();
        if (list == null || list.isEmpty()) {
            showNullView();
        } else {
            dataList.addAll(list);
            collectAdapter.addData(dataList);
            collectAdapter.notifyDataSetChanged();
        }
    }
}
