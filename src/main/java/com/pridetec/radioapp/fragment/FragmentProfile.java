/*
 * Builds the profile screen: a header with the signed-in user's name, info, avatar and premium
 * badge, and a settings list whose rows are created in code. setUpUI captures the hosting
 * MainActivity, shows the version text, creates the Google sign-in client and calls startLoadData.
 * startLoadData fills the header and the list once, guarded by the base class's loaded-data flag.
 * buildSettingItems resolves the theme colours into fields before addSettingItem inflates each
 * row, because every row reads those fields. Sign-out and account deletion both open a
 * confirmation dialog first. The delete callback signs out, and sign-out clears stored user data,
 * redraws the header and tells the activity the account changed.
 */
package com.pridetec.radioapp.fragment;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.ypylibs.fragment.YPYFragment;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;
import com.pridetec.radioapp.ypylibs.model.ResultModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import unnamed.SubscriptionUtils;
import unnamed.CloudApi;
import unnamed.LinkOpener;
import unnamed.NetworkTask;
import unnamed.AdsManager;
import unnamed.AppConstants;
import unnamed.AdsConsentInfo;
import unnamed.ItemSettingBinding;
import unnamed.ThemeUtils;
import unnamed.NetworkUtils;
import unnamed.FragmentProfileBinding;
import unnamed.SettingAction;

public class FragmentProfile extends YPYFragment<FragmentProfileBinding> implements View.OnClickListener {
    /**
     * Created in setupGoogleSignIn during setUpUI. signOut checks it for null, so a sign-out
     * before setup only clears local data.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Set from requireActivity in setUpUI. The other methods dereference it without a null check,
     * so none of them may run before setUpUI.
     */
    private MainActivity mainActivity;

    /**
     * Row colours for the settings list. buildSettingItems recomputes them from the dark-mode
     * setting before adding rows, and addSettingItem reads them for every row.
     */
    private int listBackgroundColor, accentColor, dividerColor, mainTextColor, secondaryTextColor, rippleColor;

    /**
     * Inflates one row with attachToParent false, then adds it explicitly at full width and
     * wrapped height, so rows appear in the order of the calls. In right-to-left layouts the label
     * aligns to the end and the arrow text becomes the left chevron.
     */
    private void addSettingItem(boolean isRTL, int iconResId, int labelResId, final SettingAction action) {
        ItemSettingBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_setting, viewBinding.layoutSettings, false);
        itemBinding.layoutItem.setBackgroundColor(listBackgroundColor);
        itemBinding.rippleLayout.setRippleColor(rippleColor);
        itemBinding.imgIcon.setBackgroundColor(accentColor);
        itemBinding.tvName.setTextColor(mainTextColor);
        itemBinding.divider.setBackgroundColor(dividerColor);
        itemBinding.tvArrow.setTextColor(secondaryTextColor);
        itemBinding.imgIcon.setImageResource(iconResId);
        itemBinding.tvName.setText(labelResId);
        if (isRTL) {
            itemBinding.tvName.setGravity(Gravity.END);
            itemBinding.tvArrow.setText(Html.fromHtml(mainActivity.getString(R.string.icon_chevron_left)));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewBinding.layoutSettings.addView(itemBinding.getRoot(), params);

        // The click goes through runClickAction, so a row built with a null action does nothing
        // when tapped.
        itemBinding.layoutItem.setOnClickListener(v -> runClickAction(action, v));
    }

    /**
     * Starts the delete-account network task through the activity. The callback ignores the result
     * and signs out. An exception while creating or starting the task is only printed, and the
     * user stays signed in.
     */
    private void deleteAccount() {
        try {
            NetworkTask task = CloudApi.createDeleteAccountTask(mainActivity);
            mainActivity.startTask(task, this::onDeleteAccountResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupGoogleSignIn() {
        // Requests the email scope on top of the default sign-in. The client is kept so signOut
        // can end the Google session as well as the local one.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(mainActivity, gso);
    }

    private static void runClickAction(SettingAction action, View view) {
        if (action != null) {
            action.perform();
        }
    }

    private void onDeleteAccountResult(ResultModel resultModel) {
        signOut();
    }

    private void openLogin(View view) {
        mainActivity.goToLogin();
    }

    private void openPro() {
        mainActivity.goToPremium();
    }

    private void openSubscriptionManagement() {
        SubscriptionUtils.openManageSubscription(mainActivity);
    }

    /**
     * Builds the store listing address by substituting this app's package name as the format's
     * first argument, then hands it to LinkOpener.
     */
    private void rateApp() {
        String url = String.format("https://play.google.com/store/apps/details?id=%1$s", mainActivity.getPackageName());
        LinkOpener.openUrl(mainActivity, url);
    }

    private void openWebsite() {
        mainActivity.goToUrl(mainActivity.getString(R.string.title_website), getString(R.string.url_website));
    }

    private void openFaq(String faqUrl) {
        mainActivity.goToUrl(mainActivity.getString(R.string.title_faq), faqUrl);
    }

    private void contactUs() {
        // The subject is the localized subject followed by the platform and the app name in
        // parentheses. The body passed below is empty.
        String subject = getString(R.string.contact_us_subject) + " (Android: " + getString(R.string.app_name) + ")";
        LinkOpener.sendEmail(mainActivity, "contact@mail.example", subject, "");
    }

    private void openPrivacyPolicy() {
        mainActivity.goToUrl(mainActivity.getString(R.string.title_privacy_policy), getString(R.string.url_privacy_policy));
    }

    private void openTermsOfUse() {
        mainActivity.goToUrl(mainActivity.getString(R.string.title_term_of_use), getString(R.string.url_terms_of_use));
    }

    private void openAdSettings() {
        AdsManager.getInstance().showAdSettings(mainActivity, null);
    }

    private void scrollToTop() {
        viewBinding.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Redraws the header from the stored login state. Signed-in users see their name, info and
     * avatar. Signed-out users see the login prompt, the app name and the default avatar, since
     * Glide gets a null URL. signOut calls it again, so it re-sets visibility and listeners every
     * time.
     */
    private void updateProfileViews() {
        boolean isLoggedIn = ThemeUtils.isLoggedIn(mainActivity);
        String headerTitle = isLoggedIn ? ThemeUtils.getUserName(mainActivity) : mainActivity.getString(R.string.info_tap_login);
        viewBinding.tvAccountName.setText(headerTitle);

        // The premium badge is shown or hidden on every call, so a user who loses premium also
        // loses the badge.
        viewBinding.imgPremium.setVisibility(mainActivity.isPremiumMember() ? View.VISIBLE : View.GONE);
        if (mainActivity.isPremiumMember()) {
            // premium types start at 1
            int proId = ThemeUtils.getPremiumType(mainActivity);
            // For example, a stored type of 2 picks PREMIUM_ICONS[1].
            viewBinding.imgPremium.setImageResource(AppConstants.PREMIUM_ICONS[proId - 1]);
        }

        String userInfo = isLoggedIn ? ThemeUtils.getUserInfo(mainActivity, true) : mainActivity.getString(R.string.app_name);
        viewBinding.tvUserInfo.setText(userInfo);

        String photoUrl = isLoggedIn ? ThemeUtils.getUserAvatar(mainActivity) : null;
        GlideImageLoader.displayImage(mainActivity, viewBinding.imgAvatar, photoUrl, R.drawable.ic_account_default);

        viewBinding.layoutSignOut.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        viewBinding.layoutDeleteAccount.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

        viewBinding.btnSignOut.setOnClickListener(this);
        viewBinding.btnDeleteAccount.setOnClickListener(this);
        // Only signed-out users can tap the header to open login. Passing null clears any earlier
        // listener once the user is signed in.
        viewBinding.layoutHeader.setOnClickListener(isLoggedIn ? null : this::openLogin);
    }

    /**
     * Rebuilds the list from scratch. removeAllViews comes first, so repeated calls don't
     * duplicate rows. The colour fields are resolved before the first addSettingItem because each
     * row reads them.
     */
    private void buildSettingItems() {
        viewBinding.layoutSettings.removeAllViews();

        boolean isDarkTheme = ThemeUtils.isDarkMode(mainActivity);
        boolean isRTL = NetworkUtils.isRTL();
        int proVersionId = ThemeUtils.getPremiumType(mainActivity);

        listBackgroundColor = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_list_bg_color : R.color.light_list_bg_color);
        accentColor = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_color_accent : R.color.light_color_accent);
        dividerColor = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_list_color_divider : R.color.light_list_color_divider);
        mainTextColor = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_list_color_main_text : R.color.light_list_color_main_text);
        secondaryTextColor = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_list_color_secondary_text : R.color.light_list_color_secondary_text);
        rippleColor = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_ripple_button_color : R.color.light_ripple_button_color);

        // Non-premium users get the upgrade row. Premium users get subscription management unless
        // their premium type is 5, in which case neither crown row is added.
        if (!mainActivity.isPremiumMember()) {
            addSettingItem(isRTL, R.drawable.ic_crown_36dp, R.string.title_pro_version, this::openPro);
        } else if (proVersionId != 5) {
            addSettingItem(isRTL, R.drawable.ic_crown_36dp, R.string.title_manage_subscription, this::openSubscriptionManagement);
        }

        addSettingItem(isRTL, R.drawable.ic_heart_white_36dp, R.string.title_rate_me, this::rateApp);
        addSettingItem(isRTL, R.drawable.ic_share_white_24dp, R.string.title_menu_share, this::shareApp);

        // The website and FAQ rows appear only when their URL string resources are non-empty. An
        // empty resource hides the row.
        if (!TextUtils.isEmpty(getString(R.string.url_website))) {
            addSettingItem(isRTL, R.drawable.ic_website_white_36dp, R.string.title_website, this::openWebsite);
        }

        String faqUrl = getString(R.string.url_faq);
        if (!TextUtils.isEmpty(faqUrl)) {
            // faqUrl is read once here and captured by the lambda, so the click uses the value
            // from when the list was built.
            addSettingItem(isRTL, R.drawable.ic_baseline_fact_check_24, R.string.title_faq, () -> openFaq(faqUrl));
        }

        addSettingItem(isRTL, R.drawable.ic_email_24dp, R.string.title_contact_us, this::contactUs);
        addSettingItem(isRTL, R.drawable.ic_policy_white_36dp, R.string.title_privacy_policy, this::openPrivacyPolicy);
        addSettingItem(isRTL, R.drawable.ic_tos_white_36dp, R.string.title_term_of_use, this::openTermsOfUse);

        // The ad settings row needs both a non-premium user and a consent state that reports
        // settings as required.
        boolean isAdsActive = AdsConsentInfo.getInstance(mainActivity).isSettingsRequired();
        if (!mainActivity.isPremiumMember() && isAdsActive) {
            addSettingItem(isRTL, R.drawable.ic_settings_24dp, R.string.title_setting_ads, this::openAdSettings);
        }
    }

    /**
     * Fills info_share_app with the app name as the first argument and the store address as the
     * second, then shows a chooser so the user picks the target app.
     */
    private void shareApp() {
        String appUrl = String.format("https://play.google.com/store/apps/details?id=%1$s", mainActivity.getPackageName());
        String shareMessage = String.format(getString(R.string.info_share_app), getString(R.string.app_name), appUrl);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_menu_share)));
    }

    /**
     * User data is cleared before updateProfileViews, so the header redraws in its signed-out
     * state and the sign-out and delete rows are hidden. The scroll to top is posted 100 ms later
     * rather than run at once, and the activity is notified last.
     */
    private void signOut() {
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
        ThemeUtils.clearUserData(mainActivity);
        updateProfileViews();
        viewBinding.scrollView.postDelayed(this::scrollToTop, 100);
        mainActivity.onAccountChanged();
    }

    @Override
    protected FragmentProfileBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentProfileBinding.inflate(inflater);
    }

    @Override
    public void setUpUI() {
        // The cast requires the fragment to be hosted by MainActivity. requireActivity throws if
        // the fragment is detached.
        mainActivity = (MainActivity) requireActivity();
        viewBinding.tvVersion.setText(String.format(mainActivity.getString(R.string.format_version), NetworkUtils.getVersionName(mainActivity)));
        setupGoogleSignIn();
        startLoadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons only open a confirmation dialog. The actual sign-out or delete runs from
        // the dialog's confirm callback.
        if (id == R.id.btn_sign_out) {
            mainActivity.showConfirmDialog(R.string.title_confirm, getString(R.string.info_logout), R.string.title_sign_out, R.string.title_cancel, this::signOut);
        } else if (id == R.id.btn_delete_account) {
            // The delete message formats the app name into format_delete_account.
            String confirmMessage = String.format(getString(R.string.format_delete_account), getString(R.string.app_name));
            mainActivity.showConfirmDialog(R.string.title_confirm, confirmMessage, R.string.title_delete_account, R.string.title_cancel, this::deleteAccount);
        }
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // The flag is set before the views are filled, so any later call leaves the header and the
        // list as they are.
        if (!isLoadedData()) {
            setLoadedData(true);
            updateProfileViews();
            buildSettingItems();
        }
    }
}
