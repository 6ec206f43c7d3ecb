/*
 * Shows the account page: the avatar, the nickname, a blurred copy of the avatar as the header
 * background, and links to other screens. onCreateView binds the views and, when User.getLogin
 * returns a login, fetches the user's info over the network. On each resume while visible, the
 * page reads the stored uid. It then either fetches again, when the USER_LOGO_CHANGE preference is
 * true, or shows the stored info. Fetched info is saved through User and drawn by setUserUI, which
 * loads the logo into a Glide target that sets the avatar and blurs it into the header. Logging
 * out deletes the stored info and resets the views, and clearing the cache runs through a delayed
 * Handler message.
 */
package com.selvezo.cctvpoint.ui.my.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.http.manager.InteractionApiManager;
import com.selvezo.cctvpoint.module.widget.CircleImageView;
import com.selvezo.cctvpoint.ui.login.module.LoginEntity;
import com.selvezo.cctvpoint.ui.login.module.UserInfoEntity;
import com.selvezo.cctvpoint.ui.login.view.LoginActivity;
import com.selvezo.cctvpoint.ui.my.activity.AboutActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyCollectActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyOrderActivity;
import com.selvezo.cctvpoint.ui.my.activity.ReportActivity;
import com.selvezo.cctvpoint.ui.userinfo.activity.UserInfoActivity;
import com.selvezo.cctvpoint.utils.User;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.FastBlurUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.SPUtils;
import com.selvezo.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * 我的
 */

public class MyFragment extends Fragment {
    @BindView(R.id.my_top_layout)
    RelativeLayout myTopLayout;
    @BindView(R.id.my_exit)
    RelativeLayout myExit;
    @BindView(R.id.my_head_img)
    CircleImageView myHeadImg;
    @BindView(R.id.my_head_img_tips)
    CircleImageView myHeadImgTips;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.my_collect)
    RelativeLayout myCollect;
    @BindView(R.id.my_yuyue)
    RelativeLayout myYuyue;
    @BindView(R.id.my_report)
    RelativeLayout myReport;
    @BindView(R.id.my_clear)
    RelativeLayout myClear;
    @BindView(R.id.my_about)
    RelativeLayout myAbout;
    @BindView(R.id.my_login_text)
    TextView myLoginText;

    /**
     * Set from the login in onCreateView and overwritten from User.getUserInfo(0) on each visible
     * resume. reqUserInfo sends whichever value is current.
     */
    private String uid;
    private Subscription mSubscription;

    /**
     * Built in onViewCreated. setUserUI hands it to LoadImageUtils, so the avatar is only drawn
     * through it once that step has run.
     */
    private SimpleTarget callback;

    /**
     * No arguments bundle is set, so all state comes from User and SPUtils when the view is built.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView...");
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        LoginEntity entity = User.getLogin();
        if (entity != null) {//说明存在登录，需要去请求用户信息
            uid = entity.getUid();
            reqUserInfo();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true unless the host marks the fragment as not shown to the user,
        // and only then is the refresh skipped on resume.
        if (getUserVisibleHint()) {
            updateUserInfo();
        }
    }

    private void updateUserInfo() {
        // An empty or null uid is treated as logged out, and the page is reset, which also calls
        // User.deleteUserInfo.
        uid = User.getUserInfo(0);
        if (!TextUtils.isEmpty(uid)) {
            // The flag defaults to false. When it is true, the page fetches from the server
            // instead of using the stored info, so a changed logo is picked up.
            boolean hadChange = (boolean) SPUtils.get("USER_LOGO_CHANGE", false);
            if (hadChange) {
                reqUserInfo();
            } else {
                setUserUI(User.getUserInfo());
            }
        } else {
            setExitLoginUI();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(view);
        // Runs when Glide delivers the decoded bitmap. The same bitmap becomes the round avatar
        // and, once blurred, the header background.
        callback = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                myHeadImg.setImageBitmap(resource);
                blur(resource, myTopLayout);
            }
        };
    }

    private void toNextPage(Class clz) {
        startActivity(new Intent(getContext(), clz));
    }

    /**
     * 退出登录
     */
    private void setExitLoginUI() {
        // Views go back to their defaults: the exit row is hidden, the nickname cleared, the
        // placeholder avatar and plain header background set, and the login text shown. onClick
        // later reads that login text as the logged-out signal.
        User.deleteUserInfo();
        myExit.setVisibility(View.GONE);
        myNickname.setText("");
        myHeadImg.setImageResource(R.mipmap.white_circle);
        myLoginText.setVisibility(View.VISIBLE);
        myTopLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.user_bg));
    }

    /**
     * 请求用户信息
     */
    private void reqUserInfo() {
        InteractionApiManager manager = new InteractionApiManager();
        // Errors and completion are ignored. The UI changes only when succeed is "1", and the
        // result is saved before it is shown. A request still running is replaced by this one.
        if (mSubscription != null) mSubscription.unsubscribe();
        mSubscription = manager.getUserInfo(uid).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                String succeed = userInfoEntity.getSucceed();
                if ("1".equals(succeed)) {
                    User.saveUserInfo(userInfoEntity);
                    setUserUI(userInfoEntity.getInfo());
                }
            }
        });
    }

    private void setUserUI(UserInfoEntity.InfoBean entity) {
        // Info not saved yet is requested; a user without a logo keeps the default avatar.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getUserlogo()))
                LoadImageUtils.loadImage(getContext(), entity.getUserlogo(), callback);
            // Showing the exit row and hiding the login text mark the logged-in state that the
            // avatar click checks.
            myNickname.setText(entity.getNickname());
            myExit.setVisibility(View.VISIBLE);
            myLoginText.setVisibility(View.GONE);
        } else {
            reqUserInfo();
        }
    }


    /**
     * 设置头像为背景并模糊处理
     *
     * @param bkg
     * @param view
     */
    private void blur(Bitmap bkg, View view) {
        // The radius is cast to int for FastBlurUtils. The overlay takes the source's size; for
        // example, a 120x120 avatar gives a 120x120 ARGB_8888 bitmap. That bitmap is drawn at 0,0
        // with bitmap filtering and then blurred, so the bitmap shown in the avatar is never drawn
        // on.
        float radius = 8;
        Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlurUtils.doBlur(overlay, (int) radius, true);
        // The blurred bitmap replaces the header background, including the default one that
        // setExitLoginUI sets.
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
    }

    private void clearCache() {
        // The clearing happens one second after the tap. The runnable only sends message 0, and
        // handleMessage does the clearing and shows the toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * Only what 0 does anything: it clears all caches through CacheUtils and shows a centred
     * toast, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CacheUtils.clearAll();
                    ToastUtils.showCenterToast(R.string.my_string_tips_clear);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.my_head_img, R.id.my_login_text, R.id.my_collect, R.id.my_yuyue, R.id.my_report, R.id.my_clear, R.id.my_about, R.id.my_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_head_img:
                // A visible login text means the page is in the logged-out state, so tapping the
                // avatar opens the login screen then and the user info screen otherwise.
                if (myLoginText.getVisibility() == View.VISIBLE)
                    toNextPage(LoginActivity.class);
                else
                    toNextPage(UserInfoActivity.class);
                break;
            case R.id.my_login_text:
                toNextPage(LoginActivity.class);
                break;
            case R.id.my_collect:
                toNextPage(MyCollectActivity.class);
                break;
            case R.id.my_yuyue:
                toNextPage(MyOrderActivity.class);
                break;
            case R.id.my_report:
                toNextPage(ReportActivity.class);
                break;
            case R.id.my_clear:
                clearCache();
                break;
            case R.id.my_about:
                toNextPage(AboutActivity.class);
                break;
            // Logging out is local only: it resets the page and deletes the stored info, with no
            // network request.
            case R.id.my_exit:
                setExitLoginUI();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recent subscription is held. Each reqUserInfo call cancels the one before,
        // so only that one can still be running here.
        if (mSubscription != null) mSubscription.unsubscribe();
    }
}
