/*
 * Fetches a remote JSON descriptor and, when it lists a newer Android build and its flag is on,
 * shows an update prompt. Accepting the prompt downloads the APK with progress and then hands the
 * file to AppUtils.openFile. A single shared instance holds the latest Context, the download URL,
 * the dialog and the download handle. checkUpdate must therefore set mAppUrl and mDialog before
 * posListener runs. Control passes from checkUpdate to posListener, then to downloadEditorFile and
 * downCallBack, and cancleLister can stop the download.
 */
package com.selvezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.widget.CustomIOSDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONObject;

/**
 * 全局程序 版本更新工具类
 *
 */
public class VersionUtils {
    private static HttpUtils mHttpUtils;
    private static Context context;
    private static VersionUtils instance;
    /**
     * Fixed APK target under CacheUtils.APP_ROOT_PATH; each download writes to this same path.
     */
    public final String APP_DOWNLOAD_PATH = CacheUtils.APP_ROOT_PATH + "cctvpoint.apk";
    private String mAppUrl;
    private HttpHandler<File> mHttpHandler;
    private Button mCancelBtn;
    private SeekBar mPb;

    private CustomIOSDialog mDialog;

    private VersionUtils() {
    }

    /**
     * The instance and its HttpUtils are created once, but the static context is replaced on every
     * call. The latest caller's Context is the one later cast and used for dialogs, so it must be
     * an Activity for checkUpdate.
     */
    public static VersionUtils getInstance(Context mContext) {
        if (instance == null) {
            instance = new VersionUtils();
            mHttpUtils = new HttpUtils();
        }
        context = mContext;
        return instance;
    }

    //检查升级
    public void checkUpdate() {

            mHttpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/download/updateVersion-app.json",
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // The response needs an android object holding openFun,
                                // versionCode, appUrl, title and brief. A missing key, a
                                // non-numeric versionCode or a non-Activity context throws inside
                                // this try and is ignored, so no dialog appears.
                                JSONObject updateVersionJson = new JSONObject(responseInfo.result);
                                JSONObject androidJson = updateVersionJson.getJSONObject("android");
                                String openFun = androidJson.getString("openFun");
                                int newCode = Integer.parseInt(androidJson.getString("versionCode"));
                                mAppUrl = androidJson.getString("appUrl");
                                String title = androidJson.getString("title");
                                String brief = androidJson.getString("brief");
                                int currCode = AppUtils.getAppVersionCode();

                                Activity activity = (Activity) context;
                                if (!activity.isFinishing()) { // Activity未结束才显示弹窗
                                    // The prompt appears only when the remote versionCode is
                                    // greater than the installed one and openFun is the string
                                    // "1". For example, remote 12 against installed 11 shows it.
                                    if (newCode > currCode) {
                                        if ("1".equals(openFun)) {
                                            mDialog = DialogUtils.showNewDoubleDialog(context, title, brief, "更新", "取消", posListener, null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {

                        }
                    });
        }

    /**
     * Replaces the prompt's content with a progress layout and starts the download into
     * APP_DOWNLOAD_PATH. The SeekBar is disabled so that it only displays progress.
     */
    DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            View v = LayoutInflater.from(context).inflate(R.layout.view_check_update_process_dialog, null);
            mPb = (SeekBar) v.findViewById(R.id.pb);
            mPb.setEnabled(false);
            mCancelBtn = (Button) v.findViewById(R.id.cancel_btn);
            mCancelBtn.setOnClickListener(cancleLister);
            mDialog.setContentView(v);
            mHttpHandler = downloadEditorFile(mAppUrl,
                    APP_DOWNLOAD_PATH, downCallBack);
        }

    };

    RequestCallBack<File> downCallBack = new RequestCallBack<File>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Percentage from byte counts; e.g. 512 of 2048 gives 25. The multiplication is done
            // in long before the int cast, and a total of 0 throws ArithmeticException.
            int progress = (int) ((current * 100) / total);
            mPb.setProgress(progress);
        }


        @Override
        public void onFailure(HttpException e, String msg) {
            mDialog.dismiss();
            // Deletes any partly written file so that nothing stays at the APK path after a
            // failure.
            FileUtils.delFile(APP_DOWNLOAD_PATH);

        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            mDialog.dismiss();
            // result is the downloaded File, which is passed on with the current context.
            AppUtils.openFile(context, responseInfo.result);

        }
    };

    private View.OnClickListener cancleLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // mHttpHandler is null if no download has started, and the dialog is dismissed in
            // either case.
            if (mHttpHandler != null) {
                mHttpHandler.cancel();
            }
            mDialog.dismiss();
        }
    };


    /**
     * 下载文件到指定路径
     */
    public HttpHandler<File> downloadEditorFile(String url, String target,
                                                RequestCallBack<File> callBack) {
        // Uses a new HttpUtils for each download, with both boolean options of download set to
        // false.
        HttpUtils http = new HttpUtils();
        return http.download(url, target, false, false, callBack);
    }
}
