/*
 * View side of a presenter pair: it takes its presenter and receives tagged results.
 */
package com.selvezo.cctvpoint.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void runInfo(int from, Object object);
}
