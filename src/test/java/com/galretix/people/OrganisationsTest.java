/*
 * Exercises the organisations page of the home screen, one organisation's screen with its people,
 * and joining it. Rows are read from the list and opened by name, and membership is checked
 * against the server after joining. The second test stops the server, lets a refresh fail, and
 * checks that a row still on screen opens its person.
 */
package com.galretix.people;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.activities.OrganisationActivity;
import com.galretix.presentation.fragments.MentorsFragment;
import com.galretix.presentation.fragments.OrganizationsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The organisations tab, one organisation with its people, and joining it.
 */
public class OrganisationsTest extends PeopleTestBase {

    /**
     * Fetches the organisation by id with a blocking call and returns whether the signed-in user
     * has access, which is how the test confirms a join on the server.
     */
    private static boolean member(String organisation) {
        return new HeippaRetrofitApi().getOrganisationService().getOrganization(organisation).blockingFirst()
                .getOrganization().getCurrentUserHasAccess();
    }

    @Test
    public void opensAnOrganisationWithItsPeopleAndJoinsIt() {
        MainActivity main = launchAsDev();
        settle(() -> find(main.getSupportFragmentManager(), OrganizationsFragment.class) != null);
        ((ViewPager) main.findViewById(R.id.view_pager_items)).setCurrentItem(1);
        View list = find(main.getSupportFragmentManager(), OrganizationsFragment.class).getView();
        // Each row's name comes first, followed by other texts, so splitting on " | " and keeping
        // part 0 compares names only.
        settle(() -> rows(list).size() == 3);
        assertEquals(List.of("Harbour Startup Hub", "Design Guild", "North Angels"),
                rows(list).stream().map(r -> r.split(" \\| ")[0]).collect(java.util.stream.Collectors.toList()));
        clickRow(list, R.id.recycler_view_items_list, "North Angels");

        OrganisationActivity angels = awaitStartedActivity(OrganisationActivity.class);
        TextView name = angels.findViewById(R.id.organisation_name);
        // The screen starts empty and fills in when the organisation loads, so the name is polled
        // for.
        settle(() -> "North Angels".contentEquals(name.getText()));
        assertEquals("Angel investors meeting founders monthly.",
                ((TextView) angels.findViewById(R.id.organisation_description)).getText().toString());
        View people = find(angels.getSupportFragmentManager(), MentorsFragment.class).getView();
        // Before joining, Bruno is the organisation's only member.
        settle(() -> rows(people).size() == 1 && rows(people).get(0).startsWith("Bruno Costa"));

        // Dev may join this public organisation; after joining, Dev is among its people.
        View join = angels.findViewById(R.id.organisation_join_button);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        // Checked straight after the click, with no waiting, so the button must hide
        // synchronously.
        assertEquals(View.GONE, join.getVisibility());
        // The join itself is asynchronous, so the server's access flag is polled until it turns
        // true.
        settle(() -> member("o-angels"));
        // The people list is refreshed by hand so it is fetched again after the join.
        find(angels.getSupportFragmentManager(), MentorsFragment.class).onRefresh();
        // After the refresh Dev follows Bruno, making two members.
        settle(() -> rows(people).size() == 2 && rows(people).get(1).startsWith("Dev Patel"));

        // An invite-only organisation offers no join button.
        clickRow(list, R.id.recycler_view_items_list, "Design Guild");
        OrganisationActivity guild = awaitStartedActivity(OrganisationActivity.class);
        TextView guildName = guild.findViewById(R.id.organisation_name);
        settle(() -> "Design Guild".contentEquals(guildName.getText()));
        // Design Guild is invite-only: no join button, and Dev has no access on the server.
        assertEquals(View.GONE, guild.findViewById(R.id.organisation_join_button).getVisibility());
        assertTrue(!member("o-guild"));
    }

    @Test
    public void aRowStillShownAfterAFailedRefreshOpensItsPerson() {
        signIn("dev@example.org");
        // Opens the organisation screen directly by id, skipping the home screen.
        OrganisationActivity angels = setUpActivity(OrganisationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrganisationActivity.class).putExtra(OrganisationActivity.ORGANISATION_UUID, "o-angels"));
        awaitFragmentView(angels.getSupportFragmentManager(), MentorsFragment.class);
        MentorsFragment fragment = find(angels.getSupportFragmentManager(), MentorsFragment.class);
        settle(() -> rows(fragment.getView()).size() == 1);
        // With the server stopped, the refresh below can only fail.
        server.stop();
        fragment.onRefresh();
        // Waiting for the spinner to stop means the failed refresh has been handled.
        settle(() -> !fragment.mSwipeRefreshLayout.isRefreshing());

        clickRow(fragment.getView(), R.id.recycler_view_items_list, "Bruno Costa");
        // Bruno's row from the earlier load still opens his profile, with id "u-bruno".
        assertEquals("u-bruno", awaitStartedActivity().getStringExtra(MentorActivity.MENTOR_UUID));
    }
}
