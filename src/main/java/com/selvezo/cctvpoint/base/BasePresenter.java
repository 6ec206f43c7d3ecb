/*
 * Empty marker interface for presenters; it declares no methods.
 */
package com.selvezo.cctvpoint.base;

public interface BasePresenter {

}
