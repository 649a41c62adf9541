/*
 * Exercises the user's collections: favourites with drag reordering and cloud upload, recorded
 * files with share, import, export and delete, downloaded episodes, and radios added by hand.
 * Tests reach a screen either through its tab or through an item of the options popup. Popups and
 * dialogs are answered through Robolectric's latest-popup and latest-dialog shadows. Started
 * pickers are answered with receiveResult, which hands back a picked document or folder. Files are
 * written into the app's record and download folders before launch so the first load lists them.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import unnamed.DownloadsLoader;
import unnamed.LoginApi;
import unnamed.PlayerManager;
import unnamed.ThemeUtils;

public class CollectionsTest extends AppTestBase {

    /**
     * A document provider's folder: each document created in it is a file of the test's folder.
     */
    public static class FolderProvider extends ContentProvider {
        /**
         * Set by the test before the provider is registered; call resolves each name against it.
         */
        static File folder;

        @Override
        public Bundle call(String authority, String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, Uri.fromFile(new File(folder, extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME))));
            return out;
        }

        /**
         * None of the other provider operations do anything: they return true, null or zero, and
         * only call is used by the export.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void open(int tabOrMenuItem) throws InterruptedException {
        // Favourite and library are bottom tabs with their own views; any other id is taken as an
        // item of the options popup menu.
        if (tabOrMenuItem == R.id.tab_favorite || tabOrMenuItem == R.id.tab_library) {
            main.findViewById(tabOrMenuItem).performClick();
        } else {
            main.findViewById(R.id.btn_options).performClick();
            // menu acts on the latest popup, so it has to run right after btn_options opens one.
            menu(tabOrMenuItem);
        }
        AppDriver.waitFor(() -> true);
    }

    private static void menu(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly without showing the menu, so the item's
        // visibility does not matter; an id missing from the menu gives a null item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    private static void confirm() {
        // Acts on the most recently shown alert dialog, so it has to follow the action that opened
        // that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Intent chosen() {
        // Takes the next started activity off Robolectric's queue and returns the intent wrapped
        // inside it as EXTRA_INTENT, the way a chooser carries it.
        return shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void write(File file) throws Exception {
        // Three bytes are enough for the file to exist with content; the tests only look at names
        // and counts.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void favouritesAreKeptReorderedAndUploadedToTheCloud() throws Exception {
        launch();
        // Rows 1 and 2 are the first two radios after the Live header, so the favourites list
        // holds a header and those two: 3 rows.
        RecyclerView live = list(11);
        row(live, 1).findViewById(R.id.btn_favorite).performClick();
        row(live, 2).findViewById(R.id.btn_favorite).performClick();
        open(R.id.tab_favorite);
        RecyclerView favorites = list(3);
        assertEquals("Tuulelohe FM", name(favorites, 1));
        // The drag callback sits in ItemTouchHelper's private mCallback field and the helper is
        // reachable only as an item decoration, hence reflection. With several helpers the last
        // one is kept; with none, drag stays null.
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < favorites.getItemDecorationCount(); i++) {
            if (favorites.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                drag = (ItemTouchHelper.Callback) callback.get(favorites.getItemDecorationAt(i));
            }
        }
        // onMove from 1 to 2 swaps the two radios, and clearView ends the drag as releasing it
        // would; the relaunch then checks the new order.
        drag.onMove(favorites, favorites.findViewHolderForAdapterPosition(1), favorites.findViewHolderForAdapterPosition(2));
        drag.clearView(favorites, favorites.findViewHolderForAdapterPosition(2));

        // A second launch builds a new activity, so the order read here does not come from the
        // first activity's adapter.
        launch();
        open(R.id.tab_favorite);
        favorites = list(3);
        assertEquals("the order survives a restart", "Tuulelohe FM", name(favorites, 2));
        row(favorites, 1).findViewById(R.id.btn_upload).performClick();
        // With no saved user, the upload button opens the sign-in screen instead of uploading.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Runs the login request and saves the first model it returns as the user, so the next
        // upload goes ahead.
        ThemeUtils.saveUser(main, (UserModel) LoginApi.createLoginRequest(main, "ann@mail.example", "gg_1", "", "Ann").execute().getFirstModel());
        row(favorites, 1).findViewById(R.id.btn_upload).performClick();
        // The upload counts as finished once the latest toast shows the upload-done text.
        AppDriver.waitFor(() -> main.getString(R.string.info_upload_fv_done).equals(ShadowToast.getTextOfLatestToast()));
        // The list is read again because the upload can rebind its rows.
        favorites = list(3);
        assertFalse("uploaded", row(favorites, 1).findViewById(R.id.btn_upload).isShown());
        // The header row's cloud entry opens the cloud favourites, which hold one radio.
        row(favorites, 0).findViewById(R.id.layout_cloud_favorite).performClick();
        RecyclerView cloud = list(1);
        assertEquals("Pilvepiiri Raadio", name(cloud, 0));
    }

    @Test
    public void libraryListsDeletesSharesImportsAndExportsRecordings() throws Exception {
        // The audio-read permission is granted before launch so the library is loaded with it
        // already held.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        // Created before launch so the first load finds it; the list then shows a header at 0 and
        // this file at 1.
        write(new File(DownloadsLoader.getRecordDir(app()), "Morning show.mp3"));
        launch();
        open(R.id.tab_library);
        RecyclerView records = list(2);
        assertEquals("Morning show.mp3", name(records, 1));

        row(records, 1).findViewById(R.id.btn_menu).performClick();
        // At this point the delete item is hidden. The delete near the end still runs because menu
        // calls the listener directly.
        assertFalse("no delete under scoped storage", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_delete).isVisible());
        menu(R.id.action_share);
        // Sharing wraps a send intent in a chooser, and the stream it carries is a content URI
        // rather than a file path.
        assertTrue(chosen().getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://"));

        Uri picked = Uri.parse("content://docs.example/audio/Evening.mp3");
        // Bytes registered for a content URI become the picked file; after import, the record
        // folder holds Evening.mp3 and the list has three rows.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{4, 5}));
        row(records, 0).findViewById(R.id.layout_import).performClick();
        // receiveResult answers the picker that the import click started with RESULT_OK and the
        // picked URI.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        records = list(3);
        assertTrue(new File(DownloadsLoader.getRecordDir(app()), "Evening.mp3").exists());

        // Export goes to a fresh temporary folder that FolderProvider serves under the
        // folder.example authority.
        FolderProvider.folder = Files.createTempDirectory("export").toFile();
        Robolectric.setupContentProvider(FolderProvider.class, "folder.example");
        row(records, 0).findViewById(R.id.layout_export).performClick();
        // The folder picker is answered with a tree URI on that authority, and the wait ends once
        // both recordings exist there as files.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("folder.example", "root")));
        AppDriver.waitFor(() -> FolderProvider.folder.list().length == 2);

        // Opening the folder goes through a chooser wrapping a VIEW intent.
        row(records, 0).findViewById(R.id.layout_folder).performClick();
        assertEquals(Intent.ACTION_VIEW, chosen().getAction());

        // Row 1 is deleted after confirming, which leaves one of the two files in the record
        // folder.
        row(records, 1).findViewById(R.id.btn_menu).performClick();
        menu(R.id.action_delete);
        confirm();
        AppDriver.waitFor(() -> DownloadsLoader.getRecordDir(app()).list().length == 1);
    }

    @Test
    public void downloadsAreListedAndPlay() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        // The download list has no header, so the single file is row 0. Tapping it makes the file
        // the current model and starts the service with the package-prefixed play action.
        write(new File(DownloadsLoader.getDownloadDir(app()), "Vana tamm.mp3"));
        launch();
        open(R.id.action_downloads);
        RecyclerView downloads = list(1);
        assertEquals("Vana tamm.mp3", name(downloads, 0));
        click(downloads, 0);
        assertTrue(PlayerManager.instance().getCurrentModel().getLink().endsWith("Vana tamm.mp3"));
        assertEquals(main.getPackageName() + ".action.ACTION_PLAY", shadowOf(app()).getNextStartedService().getAction());
    }

    @Test
    public void myRadiosAreAddedEditedSharedAndRemoved() throws Exception {
        launch();
        open(R.id.action_add_radio);
        // getRootView climbs from the name field to the dialog's whole view, so the link field is
        // found from the same root.
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_name).getRootView();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Home FM");
        ((EditText) dialog.findViewById(R.id.edit_link)).setText("http://localhost:8765/live/3");
        confirm();
        // My radios then shows the added radio as its only row.
        open(R.id.action_my_radios);
        RecyclerView radios = list(1);
        assertEquals("Home FM", name(radios, 0));

        row(radios, 0).findViewById(R.id.btn_menu).performClick();
        // Edit reuses the same dialog; only the name is changed, so the link stays as it was
        // entered.
        menu(R.id.action_edit);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_name)).setText("Home FM 2");
        confirm();
        // list and name throw InterruptedException, which the lambda cannot pass on, so an
        // interrupt counts as not matched yet.
        AppDriver.waitFor(() -> {
            try {
                return name(list(1), 0).equals("Home FM 2");
            } catch (InterruptedException e) {
                return false;
            }
        });
        row(list(1), 0).findViewById(R.id.btn_menu).performClick();
        menu(R.id.action_share);
        // Sharing a radio puts its link in the EXTRA_TEXT of the intent inside the chooser.
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost:8765/live/3"));

        row(list(1), 0).findViewById(R.id.btn_menu).performClick();
        menu(R.id.action_remove);
        confirm();
        // After removal, the success toast appears, the progress dialog must be closed, and the
        // empty screen's message replaces the list.
        AppDriver.waitFor(() -> main.getString(R.string.info_update_radio_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("no progress left", ShadowDialog.getLatestDialog().isShowing());
        AppDriver.waitFor(() -> top().requireView().findViewById(R.id.tv_no_result).isShown());
    }
}
