/*
 * Shared loading spinner. Every showLoading adds a new dialog to the static list and shows it.
 * stopLoading dismisses each dialog that is still showing and then empties the list, so show and
 * stop calls need not be paired one to one.
 */
package com.talsaria.wangfeng.latte.ui.loader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * 全局加载框：showLoading 弹出一个只含 ProgressBar 的模态对话框，stopLoading 关闭所有已弹出的对话框
 */
public class LatteLoader {

    private static final ArrayList<AppCompatDialog> LOADERS = new ArrayList<>();

    /**
     * context 必须是 Activity，对话框依附于它的窗口
     */
    public static void showLoading(Context context) {
        final AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Only outside touches are blocked. A back press can still close the dialog, so a dialog
        // in the list may already be hidden, and the isShowing check in stopLoading allows for
        // that.
        dialog.setCanceledOnTouchOutside(false);
        // 只显示转圈，不显示对话框的白底
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void stopLoading() {
        for (AppCompatDialog dialog : LOADERS) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        LOADERS.clear();
    }
}
