/*
 * Every test in a subclass shares one stub server on port 8765, started before the first test of
 * the class and stopped after the last. The player singleton is cleared before each test so no
 * test sees another's state. A test must call launch first, because top, list, row, click and name
 * all read the activity that launch stores. Before top reads any fragment, it runs the main
 * looper's pending tasks.
 */
package com.pridetec.radioapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.PlayerManager;

/**
 * The app on the Robolectric phone against the stub server, as the tests drive it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public abstract class AppTestBase {

    /**
     * Shared by every test of a class, since the static class-level hooks are what set and stop
     * it.
     */
    static StubServer server;
    /**
     * Set by launch, and each launch replaces it with a fresh activity, so the helpers act on the
     * newest one.
     */
    MainActivity main;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetPlayer() {
        // Runs before each test so a radio or playlist left by an earlier test can't change what
        // this one plays.
        PlayerManager.instance().clear();
    }

    MainActivity launch() {
        // setup() carries the activity through its lifecycle to resumed and visible before get
        // returns it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    static void goOffline() {
        // With no active network info, the ConnectivityManager reports no connection, so launches
        // after this see the device offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    Fragment top() {
        // Committing queued main-looper work first lets pending fragment transactions finish
        // before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Starts from the selected tab; any visible fragment in R.id.container overrides it, and
        // since the loop never breaks, the last such fragment in the manager's list wins.
        Fragment top = main.tabManager.getSelectedTab();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.container) {
                top = fragment;
            }
        }
        return top;
    }

    /**
     * The list of the screen on top, once it has at least count rows.
     */
    RecyclerView list(int count) throws InterruptedException {
        // Looks up top() again on each check because the screen on top can change while waiting.
        AppDriver.waitFor(() -> {
            RecyclerView list = top().requireView().findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= count;
        });
        // Fetched again because the view found inside the condition stays local to the lambda.
        return top().requireView().findViewById(R.id.recycler_view);
    }

    /**
     * The row at the adapter position, scrolled into view.
     */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView only creates holders for rows it lays out, so the row is scrolled into view
        // before its holder can be found.
        list.scrollToPosition(position);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) throws InterruptedException {
        row(list, position).performClick();
    }

    static String name(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * The first shown view under root whose text is the given one.
     */
    static View withText(View root, String text) {
        // A match needs a TextView whose text equals the given string and which isShown, so hidden
        // copies of the same text are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // Searches depth-first in child order; when root is not a ViewGroup, the loop condition is
        // false at once and the method returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
