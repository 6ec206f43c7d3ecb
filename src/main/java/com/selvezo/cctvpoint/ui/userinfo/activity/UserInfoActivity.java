/*
 * Shows the saved profile of the logged-in user and lets them change the avatar, nickname, sex or
 * birthday, each through its own dialog or the gallery. Each change becomes an Observable from the
 * InteractionApiManager, and change() subscribes to it. A reply with succeed "1" starts
 * reqUserInfo, which stores the fresh profile through User and redraws it with showInfo. All
 * requests go into one CompositeSubscription that onDestroy cancels. Every request carries the uid
 * read once in onCreate.
 */
package com.selvezo.cctvpoint.ui.userinfo.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.io.ByteStreams;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.module.http.manager.InteractionApiManager;
import com.selvezo.cctvpoint.module.widget.CircleImageView;
import com.selvezo.cctvpoint.ui.login.module.UserInfoEntity;
import com.selvezo.cctvpoint.ui.userinfo.module.ChangeEntity;
import com.selvezo.cctvpoint.utils.User;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.SPUtils;
import com.selvezo.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人信息: avatar, nickname, sex and birthday, each changed on the server.
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before that call.
     */
    @BindView(R.id.userinfo_head_img)
    CircleImageView userinfoHeadImg;
    @BindView(R.id.userinfo_head)
    RelativeLayout userinfoHead;
    @BindView(R.id.userinfo_nickname)
    RelativeLayout userinfoNickname;
    @BindView(R.id.userinfo_sex)
    RelativeLayout userinfoSex;
    @BindView(R.id.userinfo_birthday)
    RelativeLayout userinfoBirthday;
    @BindView(R.id.userinfo_nickname_text)
    TextView userinfoNicknameText;
    @BindView(R.id.userinfo_sex_text)
    TextView userinfoSexText;
    @BindView(R.id.userinfo_birthday_text)
    TextView userinfoBirthdayText;

    /**
     * Builds the Observables for every profile request; one instance serves the whole screen.
     */
    private final InteractionApiManager manager = new InteractionApiManager();
    /**
     * Holds every running request so onDestroy can cancel them together; in RxJava 1 a
     * subscription added after unsubscribe is cancelled at once, so replies that arrive after the
     * screen closes are dropped.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Uses the same yyyy-MM-dd layout the date picker writes, so a saved birthday parses back to
     * preselect the picker; Locale.US keeps the digits ASCII.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Login uid, or "" when nobody is logged in; it is read once in onCreate.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Must follow setContentView so the annotated views exist to be found.
        ButterKnife.bind(this);
        setTitle("个人信息");
        initWhiteBackButton();
        // Argument 0 asks User for the uid of the saved login.
        uid = User.getUserInfo(0);
        // Only the locally saved profile is shown here; nothing is fetched from the server until a
        // change succeeds.
        showInfo(User.getUserInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void showInfo(UserInfoEntity.InfoBean info) {
        // With no saved profile the views keep what the layout defines.
        if (info == null) return;
        // An empty logo URL leaves the layout's default avatar in place.
        if (!TextUtils.isEmpty(info.getUserlogo())) {
            LoadImageUtils.loadImage(this, info.getUserlogo(), userinfoHeadImg);
        }
        userinfoNicknameText.setText(info.getNickname());
        userinfoSexText.setText(info.getSex());
        userinfoBirthdayText.setText(info.getBirthday());
    }

    @OnClick({R.id.userinfo_head, R.id.userinfo_nickname, R.id.userinfo_sex, R.id.userinfo_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo_head:
                // Opens the gallery; the chosen image arrives in onActivityResult under
                // PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.userinfo_nickname:
                final EditText input = new EditText(this);
                input.setId(R.id.userinfo_nickname_input);
                // Prefills the dialog with the name currently shown.
                input.setText(userinfoNicknameText.getText());
                new AlertDialog.Builder(this).setTitle("修改昵称").setView(input)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String nickname = input.getText().toString().trim();
                                // A name that is blank after trimming sends nothing, and the
                                // dialog still closes, so the user must reopen it.
                                if (TextUtils.isEmpty(nickname)) {
                                    ToastUtils.showCenterToast("昵称不能为空");
                                } else {
                                    change(manager.changeNickname(uid, nickname), false);
                                }
                            }
                        }).show();
                break;
            case R.id.userinfo_sex:
                // The chosen label itself, not its index, is sent to the server.
                final String[] sexes = {"男", "女"};
                new AlertDialog.Builder(this).setTitle("修改性别")
                        .setItems(sexes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                change(manager.changeSex(uid, sexes[which]), false);
                            }
                        }).show();
                break;
            case R.id.userinfo_birthday:
                // Defaults to now; the shown birthday replaces it only when it parses as
                // yyyy-MM-dd.
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(dateFormat.parse(userinfoBirthdayText.getText().toString()));
                } catch (ParseException e) {
                    // no birthday yet: start from today
                }
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // DatePicker months start at 0, hence month + 1: month 0 becomes "01", and
                        // %02d pads day 5 to "05".
                        String birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        change(manager.changeBirthday(uid, birthday), false);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        byte[] bytes;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                // The whole image is read into memory before upload, and the stream is closed even
                // if reading fails.
                bytes = ByteStreams.toByteArray(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            ToastUtils.showCenterToast("图片读取失败");
            return;
        }
        // When the resolver reports no MIME type, the bytes are labelled image/png.
        String type = getContentResolver().getType(uri);
        // Sent as the multipart part "userlogo" with file name "userlogo"; the uid goes as a
        // separate text/plain part.
        MultipartBody.Part file = MultipartBody.Part.createFormData("userlogo", "userlogo",
                RequestBody.create(MediaType.parse(type == null ? "image/png" : type), bytes));
        Map<String, RequestBody> dataMap = new HashMap<>();
        dataMap.put("uid", RequestBody.create(MediaType.parse("text/plain"), uid));
        // true makes change() mark the avatar as changed once the server accepts it.
        change(manager.uploadImg(dataMap, file), true);
    }

    /**
     * On success the profile is fetched again and saved, so this screen and the My tab show it;
     * a new avatar also raises USER_LOGO_CHANGE for the My tab.
     */
    private void change(Observable observable, final boolean logo) {
        // The Observable must emit ChangeEntity replies, as this Subscriber's type assumes.
        subscriptions.add(observable.subscribe(new Subscriber<ChangeEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors end here, and the screen keeps its old values.
                ToastUtils.showCenterToast("修改失败，请检查网络");
            }

            @Override
            public void onNext(ChangeEntity entity) {
                // Any succeed value other than "1", null included, counts as a failure.
                if ("1".equals(entity.getSucceed())) {
                    if (logo) SPUtils.put("USER_LOGO_CHANGE", true);
                    ToastUtils.showCenterToast(entity.getMessage());
                    // The screen updates only when this refetch returns, not from the value just
                    // sent.
                    reqUserInfo();
                } else {
                    // Falls back to a generic failure text when the server gives no message.
                    ToastUtils.showCenterToast(TextUtils.isEmpty(entity.getMessage()) ? "修改失败" : entity.getMessage());
                }
            }
        }));
    }

    private void reqUserInfo() {
        // Refetches the full profile for uid; errors and non-"1" replies are ignored, so the old
        // values stay on screen.
        subscriptions.add(manager.getUserInfo(uid).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserInfoEntity entity) {
                if ("1".equals(entity.getSucceed())) {
                    // Saved before it is shown, so the stored copy matches what this screen
                    // displays.
                    User.saveUserInfo(entity);
                    showInfo(entity.getInfo());
                }
            }
        }));
    }
}
