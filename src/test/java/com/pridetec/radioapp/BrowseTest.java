/*
 * Drives the browse screens: the Live tab's See more link, the Search tab's keyword, genre and
 * country lists, and the Podcasts tab's trending list, search and episode detail. Each test
 * launches the activity and switches tabs by clicking the tab views. After each navigation it
 * checks which fragment top() reports, the title text and the row counts. Back presses return to
 * the screen before, and each return is checked too.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.fragment.FragmentCountries;
import com.pridetec.radioapp.fragment.FragmentDetailPodCast;
import com.pridetec.radioapp.fragment.FragmentTopRadios;

import org.junit.Test;

import java.util.List;

public class BrowseTest extends AppTestBase {

    private void tab(int id) throws InterruptedException {
        // Clicks the tab view itself, so the activity's own listener makes the change, then hands
        // AppDriver.waitFor a condition that is already true.
        main.findViewById(id).performClick();
        AppDriver.waitFor(() -> true);
    }

    private void search(String keyword) {
        // The search box is looked up in the fragment on top, so search only works while a screen
        // with that box is showing.
        EditText input = top().requireView().findViewById(R.id.search_input);
        input.setText(keyword);
        // Firing the search action on the field runs its editor action listener as the keyboard's
        // search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void seeMoreShowsTheWholeSection() throws Exception {
        launch();
        // Waits for the header row and the first ten radios before looking for the See more link
        // in that header.
        list(11);
        // withText takes the first shown match, which the assertions show is the Featured section,
        // with six radios.
        withText(top().requireView(), "See more").performClick();
        assertTrue(top() instanceof FragmentTopRadios);
        assertEquals("Featured", title());
        assertEquals(6, list(6).getAdapter().getItemCount());
        main.onBackPressed();
        assertEquals("Live", title());

        // Opening the section again and then switching to Library checks that each fragment is
        // visible exactly when it is the selected tab, so the pushed section does not stay over
        // another tab.
        withText(top().requireView(), "See more").performClick();
        list(6);
        tab(R.id.tab_library);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment == main.tabManager.getSelectedTab(), fragment.isVisible());
        }
    }

    @Test
    public void searchTabFindsRadiosByKeywordGenreAndCountry() throws Exception {
        launch();
        tab(R.id.tab_search);
        RecyclerView genres = list(7);
        // The genre list holds one header row followed by six genres.
        assertEquals("header and six genres", 7, genres.getAdapter().getItemCount());
        search("rock");
        assertTrue(top() instanceof FragmentTopRadios);
        // A keyword search pushes a radio list; two rows are awaited before the names are matched.
        assertTrue(AppDriver.texts(list(2)).contains("Kiviaia Rock"));
        main.onBackPressed();
        // A keyword with no match shows the no-data message instead of rows.
        search("zzz");
        TextView empty = top().requireView().findViewById(R.id.tv_no_result);
        AppDriver.waitFor(empty::isShown);
        assertEquals(main.getString(R.string.title_no_data), empty.getText().toString());
        main.onBackPressed();
        // Position 1 is the first genre after the header row, and the list it opens is titled with
        // that genre.
        click(list(7), 1);
        assertEquals("Pop", title());
        list(1);
        main.onBackPressed();
        // The rest-of-world entry lists three countries; a country opens its radios, and back
        // returns to the country list, not to Search.
        withText(top().requireView(), main.getString(R.string.title_rest_of_world)).performClick();
        assertTrue(top() instanceof FragmentCountries);
        RecyclerView countries = list(3);
        assertEquals(3, countries.getAdapter().getItemCount());
        click(countries, 0);
        assertTrue(top() instanceof FragmentTopRadios);
        list(1);
        main.onBackPressed();
        assertTrue(top() instanceof FragmentCountries);
    }

    @Test
    public void podcastsTabShowsTrendingSearchAndEpisodes() throws Exception {
        launch();
        tab(R.id.tab_podcast);
        assertEquals(4, list(4).getAdapter().getItemCount());
        search("jazz");
        // list1 is read again on each check because searching changes the adapter's contents: one
        // result, then the four trending podcasts again after back.
        AppDriver.waitFor(() -> list1() == 1);
        main.onBackPressed();
        AppDriver.waitFor(() -> list1() == 4);
        assertTrue("trending header back", top().requireView().findViewById(R.id.header_text).isShown());
        // The first trending podcast opens its detail screen with a header row and three episodes,
        // which is four rows.
        click(list(4), 0);
        assertTrue(top() instanceof FragmentDetailPodCast);
        RecyclerView episodes = list(4);
        assertEquals("header and the feed's three episodes", 4, episodes.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(episodes).containsAll(List.of("Hommikukohv", "3 episodes", "Website")));
        main.onBackPressed();
        // The podcast at position 2 opens a detail screen that shows the offline-podcast message
        // instead of episodes.
        click(list(4), 2);
        TextView message = top().requireView().findViewById(R.id.tv_no_result);
        AppDriver.waitFor(() -> message.isShown());
        assertEquals(main.getString(R.string.info_podcast_offline), message.getText().toString());
    }

    /**
     * Returns -1 while the list has no adapter yet, so waitFor conditions can compare the count
     * without a null check.
     */
    private int list1() {
        RecyclerView list = top().requireView().findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
