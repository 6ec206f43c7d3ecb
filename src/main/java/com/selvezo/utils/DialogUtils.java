/*
 * Shows a CustomIOSDialog at once and returns it, so a caller whose positive handler leaves it
 * open can dismiss it later.
 */
package com.selvezo.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.selvezo.cctvpoint.module.widget.CustomIOSDialog;

/**
 * 对话框工具类
 */
public final class DialogUtils {

    /** 显示双按钮对话框；确定不关闭对话框，取消关闭对话框后回调 negative（可为 null） */
    public static CustomIOSDialog showNewDoubleDialog(Context context, String title, String message,
                                                      String positiveText, String negativeText,
                                                      DialogInterface.OnClickListener positive,
                                                      DialogInterface.OnClickListener negative) {
        // All texts and listeners pass straight through to CustomIOSDialog.
        CustomIOSDialog dialog = new CustomIOSDialog(context, title, message, positiveText, negativeText,
                positive, negative);
        dialog.show();
        return dialog;
    }
}
