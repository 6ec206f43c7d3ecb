/*
 * Sends user feedback. A click with empty input shows a prompt toast; otherwise the text goes to
 * InteractionApiManager.report, and the result is reported by toast. The subscription is kept so
 * onDestroy can unsubscribe and stop callbacks after the screen is gone.
 */
package com.selvezo.cctvpoint.ui.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.module.http.manager.InteractionApiManager;
import com.selvezo.cctvpoint.ui.userinfo.module.ChangeEntity;
import com.selvezo.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.report_input)
    EditText reportInput;
    @BindView(R.id.report_ok)
    Button reportOk;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Binding must follow setContentView so the annotated views are found in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitle("用户反馈");
        initWhiteBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.report_ok)
    public void onClick() {
        String content = reportInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showCenterToast("请填写您的宝贵意见或建议");
        } else {
            // Each click makes a new manager and subscription; mSubscription holds only the
            // latest, so onDestroy cancels only that one.
            InteractionApiManager mInteractionApiManager = new InteractionApiManager();
            mSubscription = mInteractionApiManager.report(content)
                    .subscribe(new Subscriber<ChangeEntity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error from the request ends up here with the same network
                            // message, not only network errors.
                            ToastUtils.showCenterToast("提交失败，请检查网络");
                        }

                        @Override
                        public void onNext(ChangeEntity changeEntity) {
                            // A succeed value of "1" counts as success; any other value shows the
                            // server message, or a fixed failure text when that message is empty.
                            if ("1".equals(changeEntity.getSucceed())) {
                                ToastUtils.showCenterToast("提交成功，您的支持是我们不断进步的最大动力");
                            } else {
                                ToastUtils.showCenterToast(TextUtils.isEmpty(changeEntity.getMessage()) ? "提交失败" : changeEntity.getMessage());
                            }
                        }
                    });
        }
    }
}
