/*
 * Holds the views of the profile screen, looked up once from a root that is itself the scroll
 * view. The screen has a header with avatar, premium badge and account texts, a version line, and
 * sign-out, delete-account and settings rows. inflate builds the layout with no parent and passes
 * it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class FragmentProfileBinding implements ViewBinding {
    private final View root;
    public final NestedScrollView scrollView;
    public final LinearLayout layoutHeader;
    public final ImageView imgAvatar;
    public final ImageView imgPremium;
    public final TextView tvAccountName;
    public final TextView tvUserInfo;
    public final TextView tvVersion;
    public final LinearLayout layoutSignOut;
    public final LinearLayout layoutDeleteAccount;
    /**
     * The sign-out and delete-account buttons are TextViews, each inside its own row layout.
     */
    public final TextView btnSignOut;
    public final TextView btnDeleteAccount;
    public final LinearLayout layoutSettings;

    private FragmentProfileBinding(View root) {
        this.root = root;
        // scrollView and root are the same object, so bind needs a NestedScrollView root or it
        // throws ClassCastException.
        scrollView = (NestedScrollView) root;
        layoutHeader = root.findViewById(R.id.layout_header);
        imgAvatar = root.findViewById(R.id.img_avatar);
        imgPremium = root.findViewById(R.id.img_premium);
        tvAccountName = root.findViewById(R.id.tv_account_name);
        tvUserInfo = root.findViewById(R.id.tv_user_info);
        tvVersion = root.findViewById(R.id.tv_version);
        layoutSignOut = root.findViewById(R.id.layout_sign_out);
        layoutDeleteAccount = root.findViewById(R.id.layout_delete_account);
        btnSignOut = root.findViewById(R.id.btn_sign_out);
        btnDeleteAccount = root.findViewById(R.id.btn_delete_account);
        layoutSettings = root.findViewById(R.id.layout_settings);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentProfileBinding bind(View root) {
        return new FragmentProfileBinding(root);
    }

    public static FragmentProfileBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no parent to apply to.
        return bind(inflater.inflate(R.layout.fragment_profile, null, false));
    }
}
