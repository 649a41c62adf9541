/*
 * A FragmentActivity base that adds shared UI helpers: setting the title, short toasts, two-button
 * alert dialogs and one reusable progress dialog. The progress dialog is created the first time it
 * is shown and kept afterwards, and cleanUp dismisses it. onExit runs cleanUp before finishing, so
 * a showing dialog is not left on a finished activity.
 */
package com.pridetec.radioapp.ypylibs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the app: toasts, dialogs and the screen name.
 * <p>
 * Part of YPYLibs.
 */
public class YPYFragmentActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    public void updateScreenName(String screenName) {
        setTitle(screenName);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    /**
     * Sets up the views once the content is set.
     */
    public void setUpLayout() {
    }

    /**
     * Always returns true, which reports the exit as handled.
     */
    public boolean onExit() {
        cleanUp();
        finish();
        return true;
    }

    public void cleanUp() {
        dismissProgressDialog();
    }

    public AlertDialog createDialog(int iconRes, int titleRes, int positiveRes, int negativeRes, String message,
                                    Runnable onPositive, Runnable onNegative) {
        // Each button runs its Runnable only if one was given; with null, the button just closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(titleRes).setMessage(message)
                .setPositiveButton(positiveRes, (dialog, which) -> {
                    if (onPositive != null) {
                        onPositive.run();
                    }
                })
                .setNegativeButton(negativeRes, (dialog, which) -> {
                    if (onNegative != null) {
                        onNegative.run();
                    }
                });
        // A zero or negative resource id means no icon.
        if (iconRes > 0) {
            builder.setIcon(iconRes);
        }
        return builder.create();
    }

    public void showProgressDialog() {
        // Built once and reused. It cannot be cancelled, so only dismissProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
