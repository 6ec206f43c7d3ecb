package com.selvezo.cctvpoint.ui.main.view.adapter;

import android.support.v4.app.Fragment;

/**
 * One top tab: its title and the page it shows.
 */
public class IndexTopNavVo {

    private String title;
    private Fragment fragment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
