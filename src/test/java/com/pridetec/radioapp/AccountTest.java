/*
 * Runs the app under Robolectric to check the profile tab. It covers Google sign-in storing and
 * showing the user, sign-out and account deletion against the server, what each settings row opens
 * with and without premium, and the cast options. Screens are driven by clicking views, and
 * results are read from started intents, dialogs, toasts and stored settings.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bloopbytes.estonia.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.pridetec.radioapp.model.UserModel;
import com.pridetec.radioapp.ypylibs.googlecast.YPYCastExpandActivity;
import com.pridetec.radioapp.ypylibs.googlecast.YPYCastOptionProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingManager;
import unnamed.CloudApi;
import unnamed.LoginApi;
import unnamed.ThemeUtils;

public class AccountTest extends AppTestBase {

    /**
     * Resets the premium type after each test, so the value set in settingsRowsOpenTheirPages does
     * not carry into later tests.
     */
    @After
    public void unpaid() {
        BillingManager.getInstance().setPremiumType(0);
    }

    /**
     * Opens the profile tab and returns the view of top().
     */
    private View profile() throws InterruptedException {
        main.findViewById(R.id.tab_profile).performClick();
        AppDriver.waitFor(() -> true);
        return top().requireView();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Taps the settings row with the label and returns the intent it started.
     */
    private Intent row(View profile, int labelRes) {
        View row = withText(profile, main.getString(labelRes));
        // Climbs from the label to the enclosing layout_item row so the click reaches the row's
        // handler; the label must sit inside such a row.
        while (row.getId() != R.id.layout_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Null when the tap started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Drives sign-in from the profile header. The picker's result is faked with an account and a
     * success status, after which the activity must finish, start MainActivity and store the user
     * id with a gg_ prefix.
     */
    @Test
    public void googleSignInLogsInToTheServerAndTheProfileShowsTheUser() throws Exception {
        launch();
        profile().findViewById(R.id.layout_header).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, login).setup().get();
        ((android.view.ViewGroup) signIn.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        Intent picker = shadowOf(signIn).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1077", null, "mari@mail.example", "Kristjan Kuusemetsad", null, null,
                Uri.parse("http://localhost:8765/img/u.png"), 0L, "1077", java.util.Collections.emptySet());
        shadowOf(signIn).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        AppDriver.waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("gg_1077", ThemeUtils.getUserId(signIn));

        // Launching again makes the profile read the stored user.
        launch();
        profile();
        // The full 20-character name must appear without being shortened.
        assertEquals("a name of 20 characters stays whole", "Kristjan Kuusemetsad", text(R.id.tv_account_name));
        assertEquals("mari@mail.example", text(R.id.tv_user_info));
    }

    /**
     * Signs out through the confirm dialog, then signs in again and deletes the account, each time
     * checking that the stored user is gone.
     */
    @Test
    public void signOutAndDeleteAccountClearTheUser() throws Exception {
        // The user comes from a real login request, so the server knows this id before the
        // deletion.
        ThemeUtils.saveUser(app(), (UserModel) LoginApi.createLoginRequest(app(), "jaan@mail.example", "gg_2", "", "Jaan").execute().getFirstModel());
        launch();
        View profile = profile();
        assertEquals("Jaan", text(R.id.tv_account_name));
        // The version row shows the app version formatted with format_version.
        assertEquals(main.getString(R.string.format_version, "1.0"), text(R.id.tv_version));
        profile.findViewById(R.id.btn_sign_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> true);
        assertFalse(ThemeUtils.isLoggedIn(main));
        // After sign-out, the name field falls back to the tap-to-login prompt.
        assertEquals(main.getString(R.string.info_tap_login), text(R.id.tv_account_name));

        ThemeUtils.saveUser(app(), (UserModel) LoginApi.createLoginRequest(app(), "jaan@mail.example", "gg_2", "", "Jaan").execute().getFirstModel());
        launch();
        profile().findViewById(R.id.btn_delete_account).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the test waits until the stored user is gone.
        AppDriver.waitFor(() -> !ThemeUtils.isLoggedIn(main));
        // Stores only the old id again so an upload can be tried in its name; a reply asking to
        // sign in shows the server no longer knows the account.
        ThemeUtils.saveUser(app(), new UserModel(new org.json.JSONObject().put("id", "gg_2")));
        assertEquals("the server forgot the user", "Please sign in", CloudApi.createUploadTask(app(), 1, "fav", 1).execute().getMsg());
    }

    @Test
    public void settingsRowsOpenTheirPages() throws Exception {
        launch();
        View profile = profile();
        // The pro row starts no activity and shows the purchase-unavailable toast instead.
        assertNull(row(profile, R.string.title_pro_version));
        assertEquals(main.getString(R.string.info_purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=com.bloopbytes.estonia", row(profile, R.string.title_rate_me).getDataString());
        // The started intent wraps an ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, row(profile, R.string.title_menu_share).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Each pair is a row label and the URL resource its row opens.
        for (int[] page : new int[][]{{R.string.title_website, R.string.url_website}, {R.string.title_faq, R.string.url_faq},
                {R.string.title_privacy_policy, R.string.url_privacy_policy}, {R.string.title_term_of_use, R.string.url_terms_of_use}}) {
            assertEquals(main.getString(page[1]), row(profile, page[0]).getDataString());
        }
        assertEquals("mailto:contact@mail.example", row(profile, R.string.title_contact_us).getDataString());
        // The ads row opens a dialog rather than an activity.
        row(profile, R.string.title_setting_ads);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With premium type 2, the profile shows the premium badge, drops the ads row and offers
        // subscription management.
        BillingManager.getInstance().setPremiumType(2);
        launch();
        profile = profile();
        assertTrue(profile.findViewById(R.id.img_premium).isShown());
        assertNull(withText(profile, main.getString(R.string.title_setting_ads)));
        assertTrue(row(profile, R.string.title_manage_subscription).getDataString().contains("subscriptions"));
    }

    /**
     * Reads the cast options the provider builds and checks the receiver id, the three
     * notification actions with indices 1 and 2 in compact view, the expanded controller activity
     * and the image picker's choice.
     */
    @Test
    public void castOptionsNameTheReceiverNotificationControllerAndArtwork() {
        CastOptions options = new YPYCastOptionProvider().getCastOptions(app());
        assertEquals("CC1AD845", options.getReceiverApplicationId());
        NotificationOptions notification = options.getCastMediaOptions().getNotificationOptions();
        assertEquals(3, notification.getActions().size());
        assertArrayEquals(new int[]{1, 2}, notification.getCompatActionIndices());
        assertEquals(YPYCastExpandActivity.class.getName(), options.getCastMediaOptions().getExpandedControllerActivityClassName());

        MediaMetadata metadata = new MediaMetadata();
        // With no images the picker returns null; with two, hint type 0 picks the first and type 2
        // the second.
        assertNull(options.getCastMediaOptions().getImagePicker().onPickImage(metadata, new ImageHints(0, 100, 100)));
        metadata.addImage(new WebImage(Uri.parse("http://localhost/a.png")));
        metadata.addImage(new WebImage(Uri.parse("http://localhost/b.png")));
        assertEquals("http://localhost/a.png", options.getCastMediaOptions().getImagePicker().onPickImage(metadata, new ImageHints(0, 100, 100)).getUrl().toString());
        assertEquals("http://localhost/b.png", options.getCastMediaOptions().getImagePicker().onPickImage(metadata, new ImageHints(2, 100, 100)).getUrl().toString());
    }
}
