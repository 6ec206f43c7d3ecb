/*
 * Hosts one card group fragment, built from the id derived from the "link" extra, with the "title"
 * extra as the screen title. reqData and clearData pass through to that fragment, and every video
 * is paused whenever the screen resumes or pauses.
 */
package com.selvezo.cctvpoint.ui.cardgroups.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.ui.cardgroups.view.fragment.CardGroupsFragment;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Video;
import com.google.common.base.Strings;

public class CardGroupsActivity extends BaseActivity {

    private CardGroupsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardgroups);
        String link = getIntent().getStringExtra("link");
        String id = CardGroups.linkToId(link);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        initWhiteBackButton();
        fragment = CardGroupsFragment.newInstance(id, true, "cardgroups");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.setUserVisibleHint(true);
        ft.replace(R.id.layFrame, fragment);
        // commitNow attaches the fragment at once, so reqData and clearData reach an attached
        // fragment as soon as onCreate has returned.
        ft.commitNow();
    }

    /**
     * Null or empty links are ignored; fragment is only set in onCreate, so this must not be
     * called before it.
     */
    public void reqData(String link) {
        if (!Strings.isNullOrEmpty(link)) {
            fragment.requestData(link);
        }
    }

    public void clearData() {
        fragment.clearData();
    }

    private void removeAllViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Video.pauseAllVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Video.pauseAllVideo();
    }

    @Override
    protected void onDestroy() {
        // Video is released before super.onDestroy() tears the activity down, when the top
        // controller is this screen's (one whose video never played has none, and the screen
        // below keeps its own).
        Video.releaseVideo(this);
        removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        removeAllViews();
        // super.onBackPressed() is not called, so the screen finishes here only if
        // Video.quitFullScreen finishes it.
        Video.quitFullScreen(this);
    }
}
