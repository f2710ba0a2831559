/*
 * Covers the favourites tab of the main screen: its two pager pages list Dev's favourite mentors
 * and suggested mentors, and removing the only favourite from the mentor's profile leaves the
 * empty state. Both fragments are located through the fragment tree with find() and read row by
 * row, and settle() advances the main-looper clock between checks. The second test checks that a
 * row tapped while its list is reloading still opens the right person.
 */
package com.galretix.people;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.fragments.FavoriteMentorsFragment;
import com.galretix.presentation.fragments.MentorSuggestionsFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The favourites tab and its recommendations; a removed favourite leaves the empty state.
 */
public class FavouritesTest extends PeopleTestBase {

    @Test
    public void listsFavouritesAndRecommendationsAndShowsWhenNoneAreLeft() {
        MainActivity main = launchAsDev();
        // Both the favourites and the suggestions fragments live inside the favourites tab's
        // pager, so waiting for the suggestions fragment means the pager has been built.
        main.findViewById(R.id.navigation_favorites).performClick();
        settle(() -> find(main.getSupportFragmentManager(), MentorSuggestionsFragment.class) != null);
        FavoriteMentorsFragment favourites = find(main.getSupportFragmentManager(), FavoriteMentorsFragment.class);
        View mine = favourites.getView();
        View recommended = find(main.getSupportFragmentManager(), MentorSuggestionsFragment.class).getView();
        // Anna is Dev's favourite; she is also the only mentor sharing Dev's topics.
        settle(() -> rows(mine).size() == 1);
        assertTrue(rows(mine).get(0).startsWith("Anna Berg"));
        ViewPager tabs = main.findViewById(R.id.view_pager_items);
        // Passing false switches the page without a smooth scroll, so no animation has to play out
        // before the page shows.
        tabs.setCurrentItem(1, false);
        settle(() -> rows(recommended).size() == 1);
        assertTrue(rows(recommended).get(0).startsWith("Anna Berg"));
        // Back on the first tab the favourites load again.
        tabs.setCurrentItem(0, false);
        // Returning to the first page reloads the favourites, so the test waits for the refresh to
        // end as well as for the row; checking the row alone could pass on the list from before
        // the reload.
        settle(() -> !favourites.mSwipeRefreshLayout.isRefreshing() && rows(mine).size() == 1);

        // Opens Anna's profile from her favourites row; the heart there is expected to start
        // checked.
        clickRow(mine, R.id.recycler_view_items_list, "Anna Berg");
        MentorActivity anna = awaitStartedActivity(MentorActivity.class);
        Toolbar toolbar = anna.findViewById(R.id.toolbar);
        // The menu item is checked for null first because the toolbar menu may not be inflated yet
        // when the activity starts.
        settle(() -> toolbar.getMenu().findItem(R.id.mentor_favorite_item) != null
                && toolbar.getMenu().findItem(R.id.mentor_favorite_item).isChecked());
        // Triggers the heart as a menu action, which removes Anna from Dev's favourites on the
        // server.
        toolbar.getMenu().performIdentifierAction(R.id.mentor_favorite_item, 0);
        settle(() -> !toolbar.getMenu().findItem(R.id.mentor_favorite_item).isChecked());

        // Pulling the list again shows that none are left.
        favourites.onRefresh();
        // After the refresh the empty view replaces the list, and its only visible texts are the
        // empty-state title and body, in that order.
        settle(() -> mine.findViewById(R.id.no_data_screen_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.recycler_view_items_list).getVisibility());
        assertEquals(List.of(main.getString(R.string.favorites_empty_title), main.getString(R.string.favorites_empty_text)),
                visibleTexts(mine.findViewById(R.id.no_data_screen_view)));
    }

    @Test
    public void aRowTappedWhileItsListReloadsOpensItsPerson() {
        MainActivity main = launchAsDev();
        main.findViewById(R.id.navigation_favorites).performClick();
        settle(() -> find(main.getSupportFragmentManager(), MentorSuggestionsFragment.class) != null);
        FavoriteMentorsFragment favourites = find(main.getSupportFragmentManager(), FavoriteMentorsFragment.class);
        settle(() -> rows(favourites.getView()).size() == 1);
        // onRefresh starts a reload and the row is clicked before it finishes, so the click lands
        // on a row from the old load.
        favourites.onRefresh();
        row(favourites.getView(), R.id.recycler_view_items_list, "Anna Berg").performClick();
        // The started intent carries Anna's user id, not a neighbouring row's, even though the
        // list is reloading.
        assertEquals("u-anna", awaitStartedActivity().getStringExtra(MentorActivity.MENTOR_UUID));

        ((ViewPager) main.findViewById(R.id.view_pager_items)).setCurrentItem(1, false);
        MentorSuggestionsFragment recommended = find(main.getSupportFragmentManager(), MentorSuggestionsFragment.class);
        settle(() -> rows(recommended.getView()).size() == 1);
        // Same check on the suggestions page: a refresh followed at once by a click still opens
        // u-anna.
        recommended.onRefresh();
        row(recommended.getView(), R.id.recycler_view_items_list, "Anna Berg").performClick();
        assertEquals("u-anna", awaitStartedActivity().getStringExtra(MentorActivity.MENTOR_UUID));
    }
}
