/*
 * Signs the user in with a Google account and exchanges that account for an app user record.
 * initViews wires the click listeners and builds the Google client. The sign-in button launches
 * Google sign-in, and its result passes through onActivityResult and onSignInResult to
 * signInWithGoogleAccount, which sends a login request. handleLoginResult saves the returned user
 * before navigateToMain opens the main screen and closes this one. Failures are only logged and
 * leave the user on this screen.
 */
package com.pridetec.radioapp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.UserModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import unnamed.ActivitySignInBinding;
import unnamed.LogUtils;
import unnamed.LoginApi;
import unnamed.NetworkUtils;
import unnamed.ThemeUtils;

public class SignInActivity extends RadioFragmentActivity<ActivitySignInBinding> implements View.OnClickListener {

    /**
     * Built in configureGoogleSignIn from initViews; launchGoogleSignIn needs it to be set first.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Request code that ties the Google sign-in intent to its result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 101;

    /**
     * getResult throws ApiException when Google sign-in fails. The status code is logged and null
     * is passed on, which signInWithGoogleAccount ignores.
     */
    private void onSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            signInWithGoogleAccount(account);
        } catch (ApiException e) {
            LogUtils.logD("DCM", "=======>signInResult:failed code=" + e.getStatusCode());
            signInWithGoogleAccount(null);
        }
    }

    private void configureGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Only a non-null first model counts as success; otherwise no message is shown and the
     * activity stays open.
     */
    private void handleLoginResult(ResultModel result) {
        UserModel userModel = (UserModel) result.getFirstModel();
        if (userModel != null) {
            showMessage(R.string.info_sign_in_success);
            // The user is stored before navigation, since navigateToMain finishes this activity.
            ThemeUtils.saveUser(this, userModel);
            navigateToMain();
        }
    }

    private void launchGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signInWithGoogleAccount(GoogleSignInAccount currentUser) {
        if (currentUser != null) {
            try {
                String id = currentUser.getId();
                String email = currentUser.getEmail();
                // Accounts without a photo send an empty string rather than null.
                String imageUrl = currentUser.getPhotoUrl() != null ? currentUser.getPhotoUrl().toString() : "";
                String name;
                if (!TextUtils.isEmpty(currentUser.getDisplayName())) {
                    name = currentUser.getDisplayName();
                } else {
                    name = "Unknown";
                }
                // Google accounts are keyed by their id with a "gg_" prefix
                String userId = NetworkUtils.encode("gg_" + id);

                // Names longer than 20 characters are cut to 20 characters plus an ellipsis, so a
                // 25-character name becomes 23 characters.
                if (name != null && name.length() > 20) {
                    name = name.substring(0, 20) + "...";
                }

                // startTask receives the login request and calls handleLoginResult with its
                // result.
                startTask(
                        LoginApi.createLoginRequest(this, email, userId, imageUrl, name),
                        this::handleLoginResult
                );
            } catch (Exception ex) {
                // Any failure while building the request is only printed, and no message reaches
                // the user.
                ex.printStackTrace();
            }
        }
    }


    @Override
    public boolean navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the sign-in screen from the back stack, so Back from the main screen
        // does not return here.
        finish();
        return true;
    }

    @Override
    public void applyTheme(boolean isDarkMode) {
        super.applyTheme(isDarkMode);
        int backgroundToolbarColor = ContextCompat.getColor(this,
                (isDarkMode ? R.color.dark_action_bar_background : R.color.light_action_bar_background));
        int toolbarTextColor = ContextCompat.getColor(this,
                (isDarkMode ? R.color.dark_action_bar_text_color : R.color.light_action_bar_text_color));
        setActionBarColors(backgroundToolbarColor, toolbarTextColor, true);
        binding.layoutToolbar.tvTitle.setTextColor(toolbarTextColor);

        int backgroundColor = ContextCompat.getColor(this,
                (isDarkMode ? R.color.dark_color_background : R.color.light_color_background));
        binding.layoutBackground.setBackgroundColor(backgroundColor);

        int accentColor = ContextCompat.getColor(this,
                (isDarkMode ? R.color.dark_color_accent : R.color.light_color_accent));
        int secondTextColor = ContextCompat.getColor(this,
                (isDarkMode ? R.color.dark_text_second_color : R.color.light_text_second_color));

        binding.tvHeader.setTextColor(accentColor);
        binding.tvDescription.setTextColor(secondTextColor);
        binding.tvPolicy.setTextColor(secondTextColor);
        binding.tvTos.setTextColor(secondTextColor);
        binding.divider.setBackgroundColor(secondTextColor);

        int pagerBackgroundColor = ContextCompat.getColor(this,
                (isDarkMode ? R.color.dark_pager_color_background : R.color.white));
        binding.layoutContent.setBackgroundColor(pagerBackgroundColor);
        findViewById(R.id.layout_bottom).setBackgroundColor(pagerBackgroundColor);
        // Toolbar elevation is set only in light mode; in dark mode the toolbar keeps whatever
        // elevation it already had.
        if (!isDarkMode) {
            float elevation = getResources().getDimensionPixelOffset(R.dimen.card_elevation);
            ViewCompat.setElevation(binding.layoutToolbar.getRoot(), elevation);
        }
    }

    @Override
    protected ActivitySignInBinding createBinding() {
        return ActivitySignInBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setToolbarTitle(String title) {
        // The base title is cleared and the text goes to the layout's own title view instead.
        super.setToolbarTitle("");
        binding.layoutToolbar.tvTitle.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Any exception while reading the result is printed, and the sign-in ends without
            // feedback.
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                onSignInResult(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the policy and terms links open their URLs with a title, and the
        // sign-in button starts Google sign-in.
        int id = view.getId();
        if (id == R.id.tv_policy) {
            goToUrl(
                    getString(R.string.title_privacy_policy),
                    getString(R.string.url_privacy_policy)
            );
        } else if (id == R.id.tv_tos) {
            goToUrl(
                    getString(R.string.title_term_of_use),
                    getString(R.string.url_terms_of_use)
            );
        } else if (id == R.id.sign_in_button) {
            launchGoogleSignIn();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setScreenTitle(R.string.title_sign_in);
        binding.tvPolicy.setOnClickListener(this);
        binding.tvTos.setOnClickListener(this);
        binding.signInButton.setOnClickListener(this);
        // Runs after the listeners are set but before any click can be handled, so
        // googleSignInClient is ready for launchGoogleSignIn.
        configureGoogleSignIn();
    }

}
