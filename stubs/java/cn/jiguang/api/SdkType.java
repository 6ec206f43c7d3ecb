// Minimal stand-in for the JCore SDK's cn.jiguang.api.SdkType, named by
// src/main/java/cn/jiguang/analytics/android/a/ReportManager.java so that it compiles.
package cn.jiguang.api;

public enum SdkType {
    JANALYTICS
}
