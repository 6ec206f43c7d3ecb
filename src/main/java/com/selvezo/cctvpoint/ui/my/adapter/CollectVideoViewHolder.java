/*
 * Binds a video collection entry to a row: title, view count, cover image and source. Tapping the
 * content opens the link through Forward with the title; tapping delete asks the hosting
 * MyCollectActivity, cast from the constructor's context, to remove the entry at the row's current
 * adapter position.
 */
package com.selvezo.cctvpoint.ui.my.adapter;

import android.content.Context;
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

public class CollectVideoViewHolder extends BaseViewHolder<CollectEntity> {
    ImageView img;
    TextView title;
    TextView source;
    RelativeLayout content;
    TextView pv;
    private String text;
    private String link;
    private TextView del;
    private Context context;

    private MyCollectActivity activity;

    public CollectVideoViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_collect_video);
        this.context = context;
        activity = (MyCollectActivity) context;
    }

    @Override
    public void findView(View itemView) {
        img = (ImageView) itemView.findViewById(R.id.img);
        title = (TextView) itemView.findViewById(R.id.videotitle);
        source = (TextView) itemView.findViewById(R.id.source);
        pv = (TextView) itemView.findViewById(R.id.pv);
        content = (RelativeLayout) itemView.findViewById(R.id.content);
        del = (TextView) itemView.findViewById(R.id.delete);
    }

    @Override
    public void setData(final CollectEntity data) {
        text = data.getTitle();
        link = data.getLink();

        title.setText(text);
        pv.setText(data.getPv());
        // Unlike the text row, the cover is always loaded and never hidden, even when the photo is
        // empty.
        LoadImageUtils.loadImage(context, data.getPhoto(), img);
        source.setText(data.getSource());

        // Built anew on each bind, so it captures the entry just bound; both views share it and
        // are told apart by id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.content:
                        Forward.startActivity(link, data.getTitle(), context, null);
                        break;
                    case R.id.delete:
                        // The position is read at click time, after any earlier deletes have
                        // shifted the rows.
                        activity.deleteCollectItem(getAdapterPosition());
                        break;
                }
            }
        };
        del.setOnClickListener(onClickListener);
        content.setOnClickListener(onClickListener);
    }
}
