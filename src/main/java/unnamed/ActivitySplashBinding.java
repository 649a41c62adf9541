/*
 * Wraps the splash screen's root view and looks up no child views. inflate builds the layout with
 * no parent, and bind wraps the result.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class ActivitySplashBinding implements ViewBinding {
    private final View root;

    private ActivitySplashBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivitySplashBinding bind(View root) {
        return new ActivitySplashBinding(root);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
