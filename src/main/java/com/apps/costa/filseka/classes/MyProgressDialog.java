package com.apps.costa.filseka.classes;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal "please wait" dialog of the app.
 */
public class MyProgressDialog {
    private static ProgressDialog progressDialog;

    public static void show(Context context, int messageRes) {
        dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(messageRes));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Called also when nothing is showing.
    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
