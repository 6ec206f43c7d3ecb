/*
 * Supplies a wheel's item count, item views by index and a view for empty positions, taking a
 * convertView to reuse, with data set observer registration as in Android adapters.
 */
package com.selvezo.cctvpoint.module.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();
    View getItem(int index, View convertView, ViewGroup parent);
    View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
