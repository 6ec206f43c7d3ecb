/*
 * Login screen that binds its views with ButterKnife and forwards each tap to a LoginPresenter.
 * The presenter calls back through ILoginView to update the screen. The presenter is created in
 * onCreate after binding. It is unbound in onDestroy, so pending requests and the countdown stop
 * with the screen.
 */
package com.selvezo.cctvpoint.ui.login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.ui.login.presenter.LoginPresenter;
import com.selvezo.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements ILoginView {

    @BindView(R.id.login_phone_input)
    EditText loginPhoneInput;
    @BindView(R.id.login_code_input)
    EditText loginCodeInput;
    @BindView(R.id.login_code)
    TextView loginCode;
    @BindView(R.id.login_weixin)
    ImageView loginWeixin;
    @BindView(R.id.login_weibo)
    ImageView loginWeibo;
    @BindView(R.id.login_qq)
    ImageView loginQq;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideTopBg();
        initRedBackButton();
        // Binding must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        initPamas();
    }

    private void initPamas() {
        presenter = new LoginPresenter(this);
    }

    /**
     * Each third-party button passes its ShareSDK platform name and a fixed source string, which
     * is sent along with the login request.
     */
    @OnClick({R.id.login_code, R.id.login_ok, R.id.login_weixin, R.id.login_weibo, R.id.login_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_ok:
                // The raw text is passed as typed; the module does the validation.
                presenter.login(loginPhoneInput.getText().toString(), loginCodeInput.getText().toString());
                break;
            case R.id.login_code:
                presenter.getSmsCode(loginPhoneInput.getText().toString());
                break;
            case R.id.login_weixin:
                presenter.thirdLogin(Wechat.NAME, this, "1");
                break;
            case R.id.login_weibo:
                presenter.thirdLogin(SinaWeibo.NAME, this, "3");
                break;
            case R.id.login_qq:
                presenter.thirdLogin(QQ.NAME, this, "2");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unbind();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showToast(int id) {
        ToastUtils.showCenterToast(id);
    }

    @Override
    public void changeSmsBtn(boolean clickable) {
        // Disabling keeps the current label, which the countdown then overwrites. Re-enabling
        // restores the default label along with the red text and border.
        loginCode.setClickable(clickable);
        if (clickable) {
            loginCode.setText(R.string.login_string_tips_code);
            loginCode.setTextColor(getResources().getColor(R.color.text_red));
            loginCode.setBackgroundResource(R.drawable.yuyue_border);
        } else {
            loginCode.setBackgroundResource(R.drawable.cancel_border);
            loginCode.setTextColor(getResources().getColor(R.color.border_gray));
        }
    }

    @Override
    public void changeLineFocus() {
        // Called after a code is sent, so the user can type it straight away.
        loginCodeInput.requestFocus();
        loginCodeInput.setFocusable(true);
    }

    @Override
    public void setSmsCodeText(String msg) {
        loginCode.setText(msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
