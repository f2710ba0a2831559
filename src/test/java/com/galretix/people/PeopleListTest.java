/*
 * Checks the people list on the home screen: it loads in pages of 20, puts online people first and
 * then sorts by name, reloads from page 1 when the sort changes, and opens a person's profile from
 * a row. Rows are read from the RecyclerView's laid-out children, so the list is scrolled before
 * reading rows further down. The second test checks that a sort which fails with the server down
 * leaves rows that still open their person.
 */
package com.galretix.people;

import android.content.Intent;
import android.view.View;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.fragments.UsersFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The people list of the home screen pages on, sorts and opens a person.
 */
public class PeopleListTest extends PeopleTestBase {

    @Test
    public void pagesOnSortsAndOpensAPerson() {
        // Adds p01 to p21, which with the five seeded people gives 26, enough for a second page.
        addPeople(21);
        MainActivity main = launchAsDev();
        View root = awaitFragmentView(main.getSupportFragmentManager(), UsersFragment.class);
        RecyclerView list = root.findViewById(R.id.recycler_view_items_list);

        // Page 1 holds 20 of the 26 people, online first (Anna), then by name.
        settle(() -> list.getAdapter().getItemCount() == 20);
        // Anna comes first as the online person, then Bruno leads the offline people sorted by
        // name.
        assertTrue(rows(root).get(0).startsWith("Anna Berg"));
        assertTrue(rows(root).get(1).startsWith("Bruno Costa"));

        // Scrolling to the end fetches page 2.
        list.scrollToPosition(19);
        // Scrolling to position 19, the last item of page 1, fetches page 2: 20 plus the remaining
        // 6 makes 26.
        settle(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(25);
        // rows() reads only the attached children, so p21 shows up in the text only after
        // scrolling to the end.
        settle(() -> rows(root).toString().contains("p21"));

        // Sorting by newest starts over from page 1 with the newest person first.
        root.findViewById(R.id.sort_button).performClick();
        // The sort button opens a list dialog; the third entry, index 2, is "Newest".
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Newest", sort.getListView().getAdapter().getItem(2));
        // Clicks item 2 with no view, passing 2 as both the position and the id.
        sort.getListView().performItemClick(null, 2, 2);
        // Sorting resets to page 1, 20 items, led by p21, the most recently added person.
        settle(() -> list.getAdapter().getItemCount() == 20 && rows(root).get(0).startsWith("p21"));

        clickRow(root, R.id.recycler_view_items_list, "p21");
        Intent person = awaitStartedActivity();
        assertEquals(MentorActivity.class.getName(), person.getComponent().getClassName());
        // People's ids start with "u-", and the clicked row's id is passed to MentorActivity.
        assertTrue(person.getStringExtra(MentorActivity.MENTOR_UUID).startsWith("u-"));
    }

    @Test
    public void aRowStillShownAfterAFailedSortOpensItsPerson() {
        MainActivity main = launchAsDev();
        View root = awaitFragmentView(main.getSupportFragmentManager(), UsersFragment.class);
        settle(() -> rows(root).toString().contains("Bruno Costa"));
        // With the server stopped, the sort below fails.
        server.stop();
        root.findViewById(R.id.sort_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Once the spinner stops, the failed load is done and the old rows remain.
        settle(() -> !((SwipeRefreshLayout) root.findViewById(R.id.refresh_layout_items)).isRefreshing());

        clickRow(root, R.id.recycler_view_items_list, "Bruno Costa");
        // A row left from before the failure still opens its person, here "u-bruno".
        assertEquals("u-bruno", awaitStartedActivity().getStringExtra(MentorActivity.MENTOR_UUID));
    }
}
