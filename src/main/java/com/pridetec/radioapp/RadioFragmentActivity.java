/*
 * Creates the subclass's view binding in onCreate, sets its root as the content, then calls
 * initViews and paints the background for the saved dark mode, in that order. Title changes are
 * mirrored into the toolbar's tv_title. startTask runs a NetworkTask on a background executor and
 * hands its result to the callback on the main thread.
 */
package com.pridetec.radioapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.ypylibs.activity.YPYFragmentActivity;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import unnamed.ExecutorSupplier;
import unnamed.LinkOpener;
import unnamed.NetworkTask;
import unnamed.ThemeUtils;

/**
 * Base of the app's screens with a toolbar (layout_toolbar): the binding, the theme, the title and
 * the requests to the app's server.
 */
public abstract class RadioFragmentActivity<T extends ViewBinding> extends YPYFragmentActivity {

    protected T binding;

    protected abstract T createBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, because subclasses such as MainActivity use it
        // there.
        binding = createBinding();
        setContentView(binding.getRoot());
        initViews();
        applyTheme(ThemeUtils.isDarkMode(this));
    }

    public void initViews() {
        // Every subclass layout needs a btn_back view, since findViewById returning null would
        // fail here.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    public void applyTheme(boolean isDarkMode) {
        binding.getRoot().setBackgroundColor(ContextCompat.getColor(this, isDarkMode ? R.color.dark_color_background : R.color.light_color_background));
    }

    public boolean navigateToMain() {
        finish();
        return true;
    }

    public void setActionBarColors(int backgroundColor, int textColor, boolean colorStatusBar) {
        findViewById(R.id.layout_toolbar).setBackgroundColor(backgroundColor);
        ((TextView) findViewById(R.id.tv_title)).setTextColor(textColor);
        if (colorStatusBar) {
            getWindow().setStatusBarColor(backgroundColor);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        setToolbarTitle(String.valueOf(title));
    }

    public void setToolbarTitle(String title) {
        TextView titleView = findViewById(R.id.tv_title);
        // Layouts without tv_title simply skip the update.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setScreenTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void showMessage(int messageRes) {
        showToast(messageRes);
    }

    /**
     * Runs the request off the main thread behind a progress dialog; the callback gets its answer,
     * or a failed one when the server could not be reached.
     */
    public void startTask(NetworkTask task, NetworkTask.Callback callback) {
        showProgressDialog();
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ResultModel<?> result = task.execute();
            runOnUiThread(() -> {
                dismissProgressDialog();
                // The dialog is always dismissed, but a result that arrives after the activity
                // began finishing is dropped.
                if (!isFinishing()) {
                    // A null result becomes a failed result with code 0 and the server error text.
                    callback.onResult(result != null ? result : new ResultModel<>(0, getString(R.string.info_server_error)));
                }
            });
        });
    }

    public void goToUrl(String title, String url) {
        LinkOpener.openUrl(this, url);
    }
}
