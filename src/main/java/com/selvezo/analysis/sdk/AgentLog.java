package com.selvezo.analysis.sdk;

import android.util.Log;

final class AgentLog {

    // 调用位置信息
    static String callerMethod;
    /**
     * recordCaller sets these just before buildMessage reads them. They are shared static state,
     * not per call, so info, error and trace take turns.
     */
    static int callerLine;

    public static synchronized void info(String msg) {
        // Gated on SdkConfig.debug. When it is false, nothing is captured or written for
        // info, error or trace.
        if (SdkConfig.debug) {
            StackTraceElement[] arr = new Throwable().getStackTrace();
            recordCaller(arr);
            Log.i("SELVEZO_Agent", buildMessage(msg));
        }
    }

    public static synchronized void error(Throwable e) {
        if (SdkConfig.debug) {
            StackTraceElement[] arr = new Throwable().getStackTrace();
            recordCaller(arr);
            Log.e("SELVEZO_Agent", buildMessage(""), e);
        }
    }

    /**
     * arr[0] is info, error or trace, where the Throwable was created, so arr[1] is their caller.
     * Wrapping the capture in another helper would shift this index.
     */
    private static void recordCaller(StackTraceElement[] arr) {
        callerMethod = arr[1].getMethodName(); // 记录调用日志的方法名
        callerLine = arr[1].getLineNumber();
    }

    public static synchronized void trace(String msg) {
        if (SdkConfig.debug) {
            StackTraceElement[] arr = new Throwable().getStackTrace();
            recordCaller(arr);
            Log.i("SELVEZO_Agent", buildMessage(msg));
        }
    }

    /**
     * 构造输出日志的信息内容
     *
     * @param msg 日志内容
     * @return 包含基本位置信息和日志内容的组合字符串
     */
    private static String buildMessage(String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append(callerMethod);
        sb.append("(SELVEZO_Agent:").append(callerLine).append(")");
        sb.append(msg);
        return sb.toString();
    }
}
