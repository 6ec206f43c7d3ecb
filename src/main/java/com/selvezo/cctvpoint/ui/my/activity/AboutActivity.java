/*
 * Fills the about screen: it hides the top background, adds the red back button, then writes the
 * app version and the app name, followed by a fixed suffix, into two text views.
 */
package com.selvezo.cctvpoint.ui.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.utils.AppUtils;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        hideTopBg();
        initRedBackButton();
        TextView about_version = (TextView) findViewById(R.id.about_version);
        TextView appName = (TextView)findViewById(R.id.about_name);
        // The version name gets a "V" prefix, so version 1.2.3 shows as "V1.2.3".
        about_version.setText("V"+AppUtils.getAppVersionName());
        appName.setText(getResources().getString(R.string.app_name)
                +"客户端");
    }

}
