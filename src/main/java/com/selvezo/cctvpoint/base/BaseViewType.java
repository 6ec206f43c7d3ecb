package com.selvezo.cctvpoint.base;

public interface BaseViewType {
     int getViewType();
}
