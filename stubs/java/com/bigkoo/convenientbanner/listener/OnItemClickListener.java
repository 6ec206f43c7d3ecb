// Stand-in for ConvenientBanner's OnItemClickListener: a tap on a page, by its index in the page list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
