/*
 * Keeps at most one loading box: starting a new one first dismisses the old one, and the box
 * cannot be cancelled, so only dismissLoadingDialog closes it.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The loading box shown while init runs.
 */
public class LoadDialog {
    private static AlertDialog dialog;

    public static void loadingStart(Activity activity, String text) {
        dismissLoadingDialog();
        dialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
