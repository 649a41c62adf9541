/*
 * Covers the Live tab: its sections, its paged list and pull-to-refresh. It also covers the
 * messages shown when the server is down or the device is offline, and the cached list shown
 * offline after a load that succeeded.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bloopbytes.estonia.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class LiveTabTest extends AppTestBase {

    private TextView noResult() throws InterruptedException {
        // Reads the message view from the fragment on top and waits until it is visible.
        TextView message = top().requireView().findViewById(R.id.tv_no_result);
        AppDriver.waitFor(() -> message.getVisibility() == View.VISIBLE);
        return message;
    }

    @Test
    public void showsSectionsAndPagesTheLiveListToItsEnd() throws Exception {
        launch();
        RecyclerView list = list(11);
        // One header row holding the sections, plus the first page of ten radios.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        List<String> texts = AppDriver.texts(top().requireView());
        assertTrue(texts.containsAll(List.of("Featured", "Popular", "Newest", "Tuulelohe FM")));
        // Scrolling to the end loads more pages: 11 rows grow to 21 with a second page of ten,
        // then to 27 with a page of six.
        list.scrollToPosition(10);
        list(21);
        assertEquals("pages go after the header row", "Kopų Radijas", name(list, 20));
        list(27);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The sleep and the idle wait give a further page request time to run, so a count still at
        // 27 shows the short page of six ended paging.
        Thread.sleep(300);
        AppDriver.waitFor(() -> true);
        assertEquals("a short page ends paging", 1 + 26, list.getAdapter().getItemCount());
        SwipeRefreshLayout refresh = top().requireView().findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly; the list then falls back to its first page of 11 rows.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void serverDownShowsServerErrorAndOfflineShowsNoInternet() throws Exception {
        // The server is stopped before launch and restarted in finally, so a failed assertion
        // still leaves it running for later tests.
        server.stop();
        try {
            launch();
            assertEquals(main.getString(R.string.info_server_error), noResult().getText().toString());
            // With the server still down, losing the network changes the message, so the two
            // failures are told apart by connectivity.
            goOffline();
            launch();
            assertEquals(main.getString(R.string.info_lose_internet), noResult().getText().toString());
        } finally {
            startServer();
        }
    }

    @Test
    public void offlineShowsTheCachedList() throws Exception {
        launch();
        list(11);
        // After one load online, an offline launch shows ten rows: the cached radios without the
        // section header.
        goOffline();
        launch();
        RecyclerView list = list(10);
        assertEquals("no sections offline", 10, list.getAdapter().getItemCount());
    }
}
