package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.SetIconUtils;
import com.selvezo.utils.LoadImageUtils;
import com.google.common.base.Strings;

/**
 * 单图
 */
public class CardGroups3 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> {
    private ImageView imgView;
    private TextView titleView;
    private TextView sourceView;
    private TextView pvView;
    private ImageView videoIconView;

    private ImageView sourceIconView;
    private ImageView sourceTopView;

    private Context context;

    private View rootView;

    public CardGroups3(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_3);
        this.context = context;
    }

    @Override
    public void findView(View itemView) {
        rootView = itemView;
        imgView = (ImageView) itemView.findViewById(R.id.img);
        videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
        sourceIconView = (ImageView) itemView.findViewById(R.id.iv_source);
        sourceTopView = (ImageView) itemView.findViewById(R.id.iv_zhiding);
        titleView = (TextView) itemView.findViewById(R.id.title);
        sourceView = (TextView) itemView.findViewById(R.id.source);
        pvView = (TextView) itemView.findViewById(R.id.pv);
    }

    @Override
    public void setData(final CardGroupsEntity.CardGroupsBean data) {


        CardGroupsEntity.CardGroupsBean.CardsBean cardsBean = data.getCards().get(0);
        final String title = cardsBean.getTitle();
        titleView.setText(title);
        // Concatenating with an empty string always passes a String to setText, so a null count
        // shows as the text null.
        pvView.setText(cardsBean.getPv()+"");
        String sourceStr = cardsBean.getSource();
        String resStr = SetIconUtils.setIcon(sourceStr, sourceIconView);
        sourceView.setText(resStr);
        SetIconUtils.setIconType(imgView);
        SetIconUtils.setIconTop(sourceTopView,data.IsBold());

        // Bold groups hide the parent of the count view; the else branch restores it when the
        // holder is reused for a non-bold item.
        if (data.IsBold()){
            ((ViewGroup)pvView.getParent()).setVisibility(View.GONE);
        }else {
            ((ViewGroup)pvView.getParent()).setVisibility(View.VISIBLE);
        }

        final String link = cardsBean.getLink();

        CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = cardsBean.getPhoto();
        // A missing photo or an empty thumb URL hides both the image and the video badge.
        if (photoBean == null || Strings.isNullOrEmpty(photoBean.getThumb())){
            videoIconView.setVisibility(View.GONE);
            imgView.setVisibility(View.GONE);
        }else{
            if (link.startsWith("videolive://")||link.startsWith("app://VID")) {
                videoIconView.setVisibility(View.VISIBLE);
            } else {
                videoIconView.setVisibility(View.GONE);
            }
            imgView.setVisibility(View.VISIBLE);
            LoadImageUtils.loadImage(context, photoBean.getThumb(), imgView);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext from the base class holds the same constructor context as the context
                // field.
                Forward.startActivity(link, title, mContext,data);
            }
        });
    }
}
