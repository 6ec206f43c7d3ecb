/*
 * Binds a picture collection entry to a row: title, source, view count, up to three thumbnails and
 * the image count. findView sizes the three image slots once per holder. setData fills them for
 * each bound item and wires the content area to open the link through Forward, and the delete
 * label to MyCollectActivity.deleteCollectItem with the current adapter position. The constructor
 * casts the context, so it must be a MyCollectActivity.
 */
package com.selvezo.cctvpoint.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.my.activity.MyCollectActivity;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.utils.DensityUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.ScaleUtils;

import java.util.List;

public class CollectImgViewHolder extends BaseViewHolder<CollectEntity> {

    ImageView choose;
    RelativeLayout chooseLayout;
    TextView title;
    RelativeLayout content;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    TextView source;
    TextView imgNum;
    TextView pv;
    private String text;
    private String link;
    private TextView del;
    private Context context;

    private MyCollectActivity activity;

    public CollectImgViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_collect_img);
        this.context = context;
        // Any other context type fails here with a ClassCastException.
        activity = (MyCollectActivity) context;

    }

    @Override
    public void findView(View itemView) {
        title = (TextView) itemView.findViewById(R.id.imgtitle);
        img1 = (ImageView) itemView.findViewById(R.id.img1);
        img2 = (ImageView) itemView.findViewById(R.id.img2);
        img3 = (ImageView) itemView.findViewById(R.id.img3);
        content = (RelativeLayout) itemView.findViewById(R.id.content);
        del = (TextView) itemView.findViewById(R.id.delete);

        // Only wh[1] is used, as the slot height; the width comes from the layout weight below.
        int[] wh = ScaleUtils.countScale(16, 9, 3, 30);

        // One params object is shared by all three images: weight 1 each splits the row width
        // equally, and each gets a 10dp right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wh[1]);
        params.weight = 1f;
        params.setMargins(0, 0, DensityUtils.dpToPx(10f), 0);
        img1.setLayoutParams(params);
        img2.setLayoutParams(params);
        img3.setLayoutParams(params);

        source = (TextView) itemView.findViewById(R.id.source);
        imgNum = (TextView) itemView.findViewById(R.id.img_num);
        pv = (TextView) itemView.findViewById(R.id.pv);

    }

    @Override
    public void setData(final CollectEntity data) {
        text = data.getTitle();
        link = data.getLink();

        title.setText(text);
        source.setText(data.getSource());
        pv.setText(data.getPv());
        List<String> imgList = data.getImgUrlList();
        // At most three URLs are loaded, one per slot; a slot without a URL is cleared. The count
        // label still shows the full list size, so 5 URLs show three images and "5张".
        for (int i = 0; i < 3; i++) {
            String imgUrl = i < imgList.size() ? imgList.get(i) : null;
            if (i == 0) {
                LoadImageUtils.loadImage(context, imgUrl, img1);
            } else if (i == 1) {
                LoadImageUtils.loadImage(context, imgUrl, img2);
            } else if (i == 2) {
                LoadImageUtils.loadImage(context, imgUrl, img3);
                break;
            }

        }
        imgNum.setText(imgList.size()+"张");
        // One listener serves both views and tells them apart by id. It is rebuilt on each bind,
        // so it captures the entry just bound.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.content:
                        Forward.startActivity(link, data.getTitle(), context, null);
                        break;
                    case R.id.delete:
                        // The position is read at click time, so it reflects rows removed since
                        // this one was bound.
                        activity.deleteCollectItem(getAdapterPosition());
                        break;
                }
            }
        };
        del.setOnClickListener(onClickListener);
        content.setOnClickListener(onClickListener);
    }
}
