/*
 * Pages through a fixed list of PhotoView pages in a ViewPager. The key for each page is the view
 * itself: it is added to the container when the pager asks for that position and removed when the
 * pager drops it.
 */
package com.selvezo.cctvpoint.ui.album.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * One page per picture; the page index is the list index.
 */
public class AlbumAdapter extends PagerAdapter {

    private final List<PhotoView> views;

    public AlbumAdapter(List<PhotoView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works only because instantiateItem returns the view itself as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
