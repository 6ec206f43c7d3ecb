/*
 * Handles login work for the presenter it is given. It checks the phone and the code, calls the
 * interaction API through Rx subscriptions, and reports each outcome back as presenter calls.
 * Third-party login first authorizes through ShareSDK, then sends the returned user data to the
 * API. A successful SMS request starts a one-second Timer, and each tick passes through a Handler.
 * unbind releases the stored subscriptions and the timer.
 */
package com.selvezo.cctvpoint.ui.login.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.http.manager.InteractionApiManager;
import com.selvezo.cctvpoint.ui.login.presenter.ILoginPresenter;
import com.selvezo.cctvpoint.utils.User;
import com.selvezo.utils.FormatUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;

public class LoginModule implements ILoginMoudule {

	private InteractionApiManager manager;
	private ILoginPresenter presenter;

	/**
	 * Kept only so unbind can cancel requests still in flight. Each new request overwrites the
	 * earlier one.
	 */
	private Subscription loginSubscription, thirdSubscription,
			smsCodeSubscription;
	private TimerTask task;
	private Timer timer;
	/**
	 * Seconds left in the resend countdown. The timer thread decrements it, and stopTime sets it
	 * back to 60.
	 */
	private int time = 60;

	public LoginModule(ILoginPresenter presenter) {
		this.presenter = presenter;
		init();
	}

	private void init() {
		manager = new InteractionApiManager();
	}

	// 登录
	private void reqLogin(String phone, String smsCode) {
		// Success is a succeed value of "1". Any other value shows the server message. A null
		// entity or a stream error shows the generic failure tip.
		loginSubscription = manager.login(phone, smsCode).subscribe(
				new Subscriber<LoginEntity>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						presenter.showFailTips(R.string.login_string_tips_fail);
					}

					@Override
					public void onNext(LoginEntity loginEntity) {
						if (loginEntity != null) {
							String code = loginEntity.getSucceed();
							if ("1".equals(code)) {
								presenter
										.showSuccessTips(R.string.login_string_tips_success);
								// 存储登录信息
								User.saveLogin(loginEntity);
								presenter.finishActivity();
							} else {
								presenter
										.showFailTips(loginEntity.getMessage());
							}
						} else {
							presenter.showFailTips(R.string.login_string_tips_fail);
						}

					}

				});
	}

	@Override
	public void login(String phone, String smsCode) {
		// Each check shows its own tip on failure, so a bad phone number never reaches the code
		// check.
		if (checkPhone(phone)) {
			if (checkSmsCode(smsCode)) {
				reqLogin(phone, smsCode);
			}
		}
	}

	// 第三方登录
	private void thirdLogin(String platformName, Context context,
			String oauthId, String username, String userlogo,
			String oauthsource) {
		// The reply is handled as in reqLogin: "1" saves the login and closes the screen.
		thirdSubscription = manager.thirdLogin(oauthId, username, userlogo,
				oauthsource).subscribe(new Subscriber<LoginEntity>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				presenter.showFailTips(R.string.login_string_tips_fail);
			}

			@Override
			public void onNext(LoginEntity loginEntity) {
				if (loginEntity != null) {
					String code = loginEntity.getSucceed();
					if ("1".equals(code)) {
						presenter
								.showSuccessTips(R.string.login_string_tips_success);
						// 存储登录信息
						User.saveLogin(loginEntity);
						presenter.finishActivity();
					} else {
						presenter.showFailTips(loginEntity.getMessage());
					}
				} else {
					presenter.showFailTips(R.string.login_string_tips_fail);
				}

			}
		});
	}

	// 取第三方接口参数
	@Override
	public void getThirdParams(final String platformName, final Context context,
			final String oauthsource) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// Drops any stored authorization so authorize asks the user again instead of reusing an
		// earlier account.
		if (platform.isValid()) {
			platform.removeAccount();
		}
		// 回调信息
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action,
					Throwable throwable) {
				// The error goes through the handler's -1 case, so the tip is shown on the
				// handler's thread.
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
				// The user id, name and icon are read from the platform's stored data after
				// authorization. They are sent as the oauth id, username and logo.
				String oauthId = plat.getDb().getUserId();
				String username = plat.getDb().getUserName();
				String userlogo = plat.getDb().getUserIcon();
				thirdLogin(platformName, context, oauthId, username, userlogo,
						oauthsource);
			}

			@Override
			public void onCancel(Platform plat, int action) {

			}
		});

		platform.SSOSetting(false);
		platform.authorize(null);
	}

	// 取验证码
	@Override
	public void getSmsCode(final String phone) {
		if (checkPhone(phone)) {
			// Only "1" moves focus, disables the button and starts the countdown. Otherwise the
			// button stays clickable and the server message is shown.
			smsCodeSubscription = manager.getSmsCode(phone).subscribe(
					new Subscriber<SmsCodeEntity>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							presenter.showFailTips("获取验证码失败，请重试");
						}

						@Override
						public void onNext(SmsCodeEntity smsCodeEntity) {
							if (smsCodeEntity != null) {
								String code = smsCodeEntity.getSucceed();
								if ("1".equals(code)) {
									// 改变焦点
									presenter.changeLineFocus();
									// 禁用按钮并开始倒计时
									presenter.changeSmsCode(false);
									startTime();
								} else {
									presenter.changeSmsCode(true);
									presenter.showFailTips(smsCodeEntity
											.getMessage());
								}
							}
						}
					});
		}
	}

	private boolean checkPhone(String phone) {
		if (!FormatUtils.isPhoneNumber(phone)) {
			presenter.showFailTips(R.string.login_string_tips_validate);
			return false;
		}
		return true;
	}

	private boolean checkSmsCode(String smsCode) {
		// Only the length is checked: "12345a" passes, while "12345" shows the six-code tip.
		if (smsCode.length() != 6) {
			presenter.showFailTips(R.string.login_string_tips_6code);
			return false;
		}
		return true;
	}

	@Override
	public void startTime() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				time--;
				handler.sendEmptyMessage(time);
			}
		};
		// The first tick fires after one second, then one fires every second. On the first tick
		// time goes from 60 to 59 and the text becomes "59s". After sixty ticks time is 0, and the
		// handler re-enables the button.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void stopTime() {
		timer.cancel();
		// Resetting lets the next startTime count a full sixty seconds.
		time = 60;
	}

	/**
	 * Built without a Looper argument, so it uses the creating thread's looper. msg.what carries
	 * either seconds left or -1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				presenter.showFailTips(R.string.login_string_tips_fail);
				break;
			// The countdown is done: restore the button and its label, then cancel the timer and
			// reset the count.
			case 0:
				presenter.changeSmsCode(true);
				presenter.setSmsCodeText("获取验证码");
				stopTime();
				break;
			default:
				presenter.setSmsCodeText(msg.what + "s");
				break;
			}
		}
	};

	@Override
	public void unbind() {
		if (loginSubscription != null) {
			loginSubscription.unsubscribe();
		}
		if (thirdSubscription != null) {
			thirdSubscription.unsubscribe();
		}
		if (smsCodeSubscription != null) {
			smsCodeSubscription.unsubscribe();
		}
		// 停止倒计时
		if (timer != null) {
			timer.cancel();
		}
	}
}
