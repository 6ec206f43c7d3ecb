/*
 * Feeds a ViewPager with the top tabs. Each position maps to the list entry at the same index,
 * which supplies both the page fragment and the tab title.
 */
package com.selvezo.cctvpoint.ui.main.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class IndexTopNavAdapter extends FragmentPagerAdapter {

    private final List<IndexTopNavVo> tabs;

    public IndexTopNavAdapter(FragmentManager fm, List<IndexTopNavVo> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the fragment already stored in the list rather than creating a new one, so
        // the list must hold one fragment per tab before paging starts.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
