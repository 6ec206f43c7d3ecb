/*
 * Shows a photo album in a swipeable pager of zoomable PhotoViews, with the current photo's
 * caption, its 1-based position, the total and a page view count. onCreate binds the views, then
 * init reads the title and link from the intent and turns the link into id, which reqData needs
 * for its request, the share URLs and the collection state. A successful response replaces list
 * and builds one page per photo in responseData. After that, page changes keep currPosition, the
 * counter and the caption in step. A long press opens a save bar that writes the current photo to
 * the gallery, and onDestroy cancels the pending request.
 */
package com.selvezo.cctvpoint.ui.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.module.http.RetrofitBuild;
import com.selvezo.cctvpoint.module.http.apiservice.cms.CardGroupsApiService;
import com.selvezo.cctvpoint.module.widget.ViewPagerFixed;
import com.selvezo.cctvpoint.ui.album.adapter.AlbumAdapter;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Collect;
import com.selvezo.cctvpoint.utils.Share;
import com.selvezo.utils.AnimationUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.ScreenUtils;
import com.selvezo.utils.StatusBarUtils;
import com.selvezo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集的Activity
 */

public class AlbumActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.vp)
    ViewPagerFixed vp;
    @BindView(R.id.img_save)
    TextView imgSave;
    @BindView(R.id.img_cancel)
    TextView imgCancel;
    @BindView(R.id.img_save_layout)
    LinearLayout imgSaveLayout;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.current_num_tv)
    TextView currentTv;
    @BindView(R.id.total_num)
    TextView totalTv;
    @BindView(R.id.pv_num)
    TextView pvTv;
    @BindView(R.id.content)
    TextView contentTv;
    /**
     * Album key derived from the intent link; it parameterises the request, the share URLs and the
     * collection lookups.
     */
    private String id;
    /**
     * Index into both list and ivList; only onPageSelected changes it, so saving and sharing act
     * on the shown page.
     */
    private int currPosition;//当前图文的位置
    private String link;//用于解析id
    private String title;
    private String content;
    private AlbumAdapter adapter;
    /**
     * Stays null until onNext stores a successful response; addToCollect reads its first group and
     * card.
     */
    private CardGroupsEntity cardGroupsEntity;
    /**
     * One PhotoView per photo, page i at index i, as handed to AlbumAdapter; saveImageToGallery
     * reads the current page from it.
     */
    private List<PhotoView> ivList = new ArrayList<>();
    /**
     * Replaced by the response's photo list; until then it is empty, which the share button checks
     * before reading a thumbnail.
     */
    private List<CardGroupsEntity.CardGroupsBean.CardsBean.PhotoListBean> list = new ArrayList<>();//图文集里每组新闻信息的集合

    /**
     * Shared by the save and cancel buttons of the save bar; both hide the bar, and save then
     * writes the current photo.
     */
    private View.OnClickListener onImgSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_save:
                    hiddenSaveImgLayout();
                    saveImageToGallery();
                    break;
                case R.id.img_cancel:
                    hiddenSaveImgLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A single tap on any photo closes the save bar.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            hiddenSaveImgLayout();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Kept so onDestroy can cancel the request.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        StatusBarUtils.setWindowStatusBarColor(this, android.R.color.black);
        // init must run before reqData because the request uses the id derived from the intent
        // link.
        init();
        reqData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A late album response must not touch this destroyed activity's views.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void initListener() {
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set before initDataToPager and before any save, both of which read the current
                // page through it.
                currPosition = position;
                initDataToPager(position);
                // Closing the bar on a page change keeps a save from applying to a different photo
                // than the one the bar was opened on.
                hiddenSaveImgLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vp.setOnPageChangeListener(onPageChangeListener);
    }

    @OnClick({R.id.back, R.id.iv_share, R.id.iv_collect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_share:
                // The share points at the album's web page by id and uses the current photo's
                // thumbnail, or null when nothing is loaded. The content is the caption of the
                // current page, which is null before the first load.
                Share.build()
                        .setWeixinShareUrl("http://api.media.example/share/html/tuji.html?id=" + id)
                        .setQQTitleUrl("http://api.media.example/share/html/tuji.html?id=" + id)
                        .setShareImageUrl(list.isEmpty() ? null : list.get(currPosition).getThumb())
                        .setShareTitle(title)
                        .setShareContent(content)
                        .showShare(this);
                break;
            case R.id.iv_collect:
                // star_gray marks an album that is already collected, as in init(). The icon is
                // flipped after each toggle. An album not loaded yet cannot be added.
                if (Collect.hadAdded(id)) {
                    Collect.cancelCollect(id);
                    ivCollect.setImageResource(R.mipmap.star2);
                } else if (cardGroupsEntity != null) {
                    addToCollect();
                    ivCollect.setImageResource(R.mipmap.star_gray);
                }
                break;
        }
    }

    private void addToCollect() {
        // Uses the first card of the first group. cardGroupsEntity is set only once a successful
        // response has been shown.
        CardGroupsEntity.CardGroupsBean bean = cardGroupsEntity.getCardgroups().get(0);
        CardGroupsEntity.CardGroupsBean.CardsBean cards = bean.getCards().get(0);
        CollectEntity entity = new CollectEntity(3);
        entity.setId(id);
        entity.setLink(cards.getLink());
        entity.setPv(cards.getPv());
        entity.setSource(cards.getSource());
        entity.setTitle(cards.getTitle());
        // This local list of thumbnail URLs shadows the field list; it holds one entry per photo
        // of the first card, in order.
        List<String> list = new ArrayList<>();
        List<CardGroupsEntity.CardGroupsBean.CardsBean.PhotoListBean> photoList = cards.getPhotoList();
        for(int i = 0 ; i < photoList.size() ; i++)
            list.add(photoList.get(i).getThumb());
        entity.setImgUrlList(list);
        Collect.addToCollect(entity);
    }

    private void reqData() {
        // The cardgroups request goes to a fixed base URL, with parameters built by
        // CardGroups.getParams from the album id.
        Retrofit retrofit = RetrofitBuild.create("http://api.media.example/");
        CardGroupsApiService apiService = retrofit.create(CardGroupsApiService.class);
        // The request runs on an IO thread and its result is delivered on the main thread, so
        // onNext can update views directly.
        subscription = apiService.loadData("mobileinf/rest/app/cardgroups", CardGroups.getParams("cardgroups", id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CardGroupsEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; the pager stays empty and
                        // cardGroupsEntity stays null.
                        ToastUtils.showCenterToast("图集加载失败，请检查网络");
                    }

                    @Override
                    public void onNext(CardGroupsEntity entity) {
                        // Views, the list and the stored entity are updated only on success.
                        if (entity.getSucceed() == 1) {
                            // Reads only the first group's first card, so the response must hold
                            // at least one of each.
                            CardGroupsEntity.CardGroupsBean bean = entity.getCardgroups().get(0);
                            CardGroupsEntity.CardGroupsBean.CardsBean cards = bean.getCards().get(0);
                            // The title shown comes from the intent, not from the response.
                            titleTv.setText(title);
                            pvTv.setText(cards.getPv());
                            // The field must be replaced before responseData, since
                            // initDataToPager reads the field rather than the parameter.
                            list = cards.getPhotoList();
                            responseData(list);
                            // Stored last, so collecting is enabled only after the pages exist.
                            cardGroupsEntity = entity;
                        }
                    }
                });
    }

    private void responseData(List<CardGroupsEntity.CardGroupsBean.CardsBean.PhotoListBean> list) {
        int size = list.size();
        // Keeps every page alive: with 5 photos the limit is 4, so the pager does not destroy any
        // off-screen page and any page's drawable can be saved.
        vp.setOffscreenPageLimit(size - 1);
        for (int i = 0; i < size; i++) {
            final CardGroupsEntity.CardGroupsBean.CardsBean.PhotoListBean photoBean = list.get(i);
            final PhotoView iv = new PhotoView(this);
            // View id and tag both carry the page index; for example, the third photo gets id 2
            // and tag "2".
            iv.setId(i);
            iv.setTag(i + "");
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setMaxHeight(ScreenUtils.getScreenHeight());
            iv.setMaxWidth(ScreenUtils.getScreenWidth());
            iv.setLayoutParams(params);
            iv.setAdjustViewBounds(true);
            // Placeholder shown until the photo arrives.
            iv.setImageResource(R.mipmap.loading_img);
            final String imgUrl = photoBean.getThumb();
            // The first photo is decoded to a Bitmap through a SimpleTarget and set by hand; every
            // later photo is loaded straight into its view.
            if (i < 1) {
                LoadImageUtils.loadImage(this, imgUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        iv.setImageBitmap(resource);
                    }
                });
            } else {
                LoadImageUtils.loadImage(AlbumActivity.this, imgUrl, iv);
            }
            iv.setOnPhotoTapListener(photoTapListener);
            // Each photo gets its own long-press listener, and all of them open the same save bar.
            iv.setOnLongClickListener(new OnLongSaveClick());
            ivList.add(iv);
        }
        adapter = new AlbumAdapter(ivList);
        vp.setAdapter(adapter);
        // initDataToPager is called directly because selecting page 0 on a new adapter does not
        // fire onPageSelected.
        vp.setCurrentItem(0);
        initDataToPager(0);
    }

    private void initDataToPager(int position) {
        // Shows a 1-based counter: position 0 displays "1", and the total is the photo count.
        currentTv.setText((position + 1) + "");
        totalTv.setText(list.size() + "");
        // The caption is stored in content so that sharing uses the current page's text.
        content = list.get(position).getContent();
        contentTv.setText(content);
    }

    private void init() {
        Intent mIntent = getIntent();
        title = mIntent.getStringExtra("title");
        titleTv.setText(title);
        link = mIntent.getStringExtra("link");
        // id comes from the link through CardGroups.linkToId, and the star reflects whether that
        // id is already collected.
        id = CardGroups.linkToId(link);
        if (Collect.hadAdded(id)) {
            ivCollect.setImageResource(R.mipmap.star_gray);
        } else {
            ivCollect.setImageResource(R.mipmap.star2);
        }
        imgSave.setOnClickListener(onImgSaveClick);
        imgCancel.setOnClickListener(onImgSaveClick);
    }

    /**
     * 隐藏保存按钮的布局
     */
    private void hiddenSaveImgLayout() {
        // Hides and animates only when the bar is showing, so taps and page changes with the bar
        // closed do nothing.
        if (imgSaveLayout.getVisibility() == View.VISIBLE) {
            imgSaveLayout.setVisibility(View.GONE);
            imgSaveLayout.startAnimation(AnimationUtils.hiddenTopToBottom(500));
        }
    }

    /**
     * 将drawable绘制为Bitmap
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        // Draws the drawable at its intrinsic size into a new bitmap; a drawable not reported
        // opaque gets ARGB_8888 to keep transparency, and an opaque one gets the smaller RGB_565.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(
                        w,
                        h,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    private void saveImageToGallery() {
        // Picks the PhotoView of the current page and saves whatever drawable it shows at that
        // moment.
        ImageView imageView = ivList.get(currPosition);
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable != null) {
            Drawable bd = imageView.getDrawable();
            if (bd != null) {
                bmp = drawableToBitamp(bd);
            }
        }
        if (bmp == null) {
            ToastUtils.showCenterToast("未获取到图片");
        } else {
            // The title embeds the current time in milliseconds, so saves made at different
            // moments get different names.
            String fileName = "CCTV5_" + System.currentTimeMillis() + ".jpg";
            // A failed insert shows a toast, and is logged when it throws, instead of crashing.
            try {
                // insertImage returns the new entry's URI string, or null when nothing was
                // inserted.
                if (MediaStore.Images.Media.insertImage(getContentResolver(), bmp, fileName, "CCTV5 图集") != null) {
                    ToastUtils.showCenterToast("图片保存至相册");
                } else {
                    ToastUtils.showCenterToast("图片保存失败");
                }
            } catch (Exception e) {
                ToastUtils.showCenterToast("图片保存失败");
                LogUtils.e("图集保存异常：", e);
            }
        }
    }

    /**
     * Opens the save bar with a rising animation; returning false reports the long press as not
     * consumed.
     */
    private class OnLongSaveClick implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            imgSaveLayout.setVisibility(View.VISIBLE);
            imgSaveLayout.startAnimation(AnimationUtils.showBottomToTop(500));
            return false;
        }
    }
}
