/*
 * Binds a text collection entry to a row: title, optional thumbnail, source and view count.
 * Tapping the content opens the link through Forward; tapping delete asks the hosting
 * MyCollectActivity, cast from the constructor's context, to remove the entry at this row's
 * adapter position, then closes the swipe menu.
 */
package com.selvezo.cctvpoint.ui.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.my.activity.MyCollectActivity;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.utils.LoadImageUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class CollectTextViewHolder extends BaseViewHolder<CollectEntity> {
    TextView title;
    RelativeLayout content;
    ImageView img;
    TextView source;
    TextView pv;
    private String text;
    private String link;
    TextView del;
    private Context context;
    private SwipeMenuLayout menu;
    private MyCollectActivity activity;

    public CollectTextViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_collect_text);
        this.context = context;
        activity = (MyCollectActivity) context;

    }

    @Override
    public void findView(View itemView) {
        // The item root itself is cast, so the layout's top element must be a SwipeMenuLayout.
        menu = (SwipeMenuLayout) itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        img = (ImageView) itemView.findViewById(R.id.img);
        source = (TextView) itemView.findViewById(R.id.source);
        pv = (TextView) itemView.findViewById(R.id.pv);
        content = (RelativeLayout) itemView.findViewById(R.id.content);
        del = (TextView) itemView.findViewById(R.id.delete);
    }

    @Override
    public void setData(final CollectEntity data) {
        text = data.getTitle();
        title.setText(text);
        link = data.getLink();

        String photo = data.getPhoto();
        // An empty or null photo hides the thumbnail. VISIBLE is set again in the other branch
        // because a recycled holder may still be hidden from an earlier item.
        if (TextUtils.isEmpty(photo)) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            LoadImageUtils.loadImage(context, photo, img);
        }
        source.setText(data.getSource());

        pv.setText(data.getPv());
        // Rebuilt on each bind so it captures the current entry; both views share it and are told
        // apart by id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.content:
                        Forward.startActivity(link, data.getTitle(), context, null);
                        break;
                    case R.id.delete:
                        activity.deleteCollectItem(getAdapterPosition());
                        // Closes the opened swipe menu so the reused row is not shown opened.
                        menu.quickClose();
                        break;
                }
            }
        };
        del.setOnClickListener(onClickListener);
        content.setOnClickListener(onClickListener);
    }
}
