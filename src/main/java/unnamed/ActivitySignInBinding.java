/*
 * Holds the sign-in screen's views, each looked up once in the private constructor, so the fields
 * stay fixed for the binding's life. inflate builds the layout with no parent and passes the
 * result to bind. bind wraps a root that is already inflated. Both paths end in the same lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;
import com.google.android.gms.common.SignInButton;

public final class ActivitySignInBinding implements ViewBinding {
    private final View root;
    public final LayoutToolbarBinding layoutToolbar;
    public final LinearLayout layoutBackground;
    public final LinearLayout layoutContent;
    public final TextView tvHeader;
    public final TextView tvDescription;
    public final TextView tvPolicy;
    public final TextView tvTos;
    public final View divider;
    public final SignInButton signInButton;
    public final LinearLayout layoutBottom;

    private ActivitySignInBinding(View root) {
        this.root = root;
        // The toolbar is wrapped in its own nested binding, built from the view that has that id.
        layoutToolbar = LayoutToolbarBinding.bind(root.findViewById(R.id.layout_toolbar));
        // layoutBackground is the root itself, cast rather than looked up, so bind needs a
        // LinearLayout root or it throws ClassCastException.
        layoutBackground = (LinearLayout) root;
        layoutContent = root.findViewById(R.id.layout_content);
        tvHeader = root.findViewById(R.id.tv_header);
        tvDescription = root.findViewById(R.id.tv_description);
        tvPolicy = root.findViewById(R.id.tv_policy);
        tvTos = root.findViewById(R.id.tv_tos);
        divider = root.findViewById(R.id.divider);
        signInButton = root.findViewById(R.id.sign_in_button);
        layoutBottom = root.findViewById(R.id.layout_bottom);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivitySignInBinding bind(View root) {
        return new ActivitySignInBinding(root);
    }

    public static ActivitySignInBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes have no parent to apply to.
        return bind(inflater.inflate(R.layout.activity_sign_in, null, false));
    }
}
