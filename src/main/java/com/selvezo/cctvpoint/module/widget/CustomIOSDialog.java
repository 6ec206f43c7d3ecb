/*
 * Builds the whole layout in the constructor. It is a vertical stack of a centred title, a padded
 * message and a row of two equal-width buttons, with the negative button on the left.
 */
package com.selvezo.cctvpoint.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.utils.DensityUtils;

/**
 * 标题、内容和“取消 / 确定”两个按钮的对话框，视图由代码构建。
 * 确定只回调 positive，不关闭；取消先关闭，再回调 negative（可为 null）。
 */
public class CustomIOSDialog extends Dialog {

    public CustomIOSDialog(Context context, String title, String message, String positiveText,
                           String negativeText, final OnClickListener positive,
                           final OnClickListener negative) {
        super(context);
        // Android requires window features to be requested before setContentView, which is called
        // last here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One 16 dp unit, converted to pixels, spaces the root and the message; the root's bottom
        // padding is half of it.
        int pad = DensityUtils.dpToPx(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        Button negativeBtn = new Button(context);
        negativeBtn.setText(negativeText);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negative != null) {
                    negative.onClick(CustomIOSDialog.this, BUTTON_NEGATIVE);
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the label lengths.
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button positiveBtn = new Button(context);
        positiveBtn.setText(positiveText);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positive != null) {
                    // The listener gets this dialog as its DialogInterface, so it can dismiss the
                    // dialog when it is done.
                    positive.onClick(CustomIOSDialog.this, BUTTON_POSITIVE);
                }
            }
        });
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }
}
