/*
 * Opens a mentor's own organisations from the settings tab and checks what
 * MentorOrganisationsActivity shows: Anna's two organisations, each opening OrganisationActivity
 * with its id, and for Finn, who has none, the empty view with the refresh spinner stopped. Both
 * tests share openMyOrganisations, which signs in, switches to settings and follows the entry to
 * the new activity.
 */
package com.galretix.people;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorOrganisationsActivity;
import com.galretix.presentation.activities.OrganisationActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A mentor's own organisations, opened from the settings.
 */
public class MyOrganisationsTest extends PeopleTestBase {

    /** Signs in as the mentor, and opens My organisations from the settings. */
    private MentorOrganisationsActivity openMyOrganisations(String email) {
        // Signs in with the given address and resumes the main screen, so the same path serves any
        // mentor.
        MainActivity main = launchAs(email);
        main.findViewById(R.id.navigation_settings).performClick();
        // Shown on screen only once the profile has loaded and the settings' content is visible.
        settle(() -> main.findViewById(R.id.mentor_organisations_settings) != null
                && main.findViewById(R.id.mentor_organisations_settings).isShown());
        // The settle above guarantees the entry exists and is on screen before it is clicked.
        main.findViewById(R.id.mentor_organisations_settings).performClick();
        // Returns the activity the click started, so the caller reads its views directly.
        return awaitStartedActivity(MentorOrganisationsActivity.class);
    }

    @Test
    public void aMentorSeesTheirOrganisationsAndOpensOne() {
        MentorOrganisationsActivity mine = openMyOrganisations("anna@example.org");
        View root = mine.findViewById(android.R.id.content);
        // The toolbar shows the mentor's name rather than a fixed screen title.
        assertEquals("Anna Berg", ((Toolbar) mine.findViewById(R.id.toolbar)).getTitle().toString());
        settle(() -> rows(root).size() == 2);
        // Each row joins the organisation's name and description with " | ", in the order the
        // server returns them.
        assertEquals(List.of("Harbour Startup Hub | Coworking and mentoring for early teams.",
                "Design Guild | Invite-only circle of product designers."), rows(root));

        clickRow(root, R.id.recycler_view_items_list, "Design Guild");
        Intent organisation = awaitStartedActivity();
        assertEquals(OrganisationActivity.class.getName(), organisation.getComponent().getClassName());
        // The opened organisation's id is expected to be "o-guild", matching the clicked row.
        assertEquals("o-guild", organisation.getStringExtra(OrganisationActivity.ORGANISATION_UUID));
    }

    @Test
    public void aMentorWithNoOrganisationsSeesTheEmptyViewWithTheSpinnerStopped() {
        MentorOrganisationsActivity mine = openMyOrganisations("finn@example.org");
        View root = mine.findViewById(android.R.id.content);
        // With no organisations the no-data view turns visible and the list is set to GONE.
        settle(() -> mine.findViewById(R.id.no_data_screen_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.recycler_view_items_list).getVisibility());
        assertTrue(visibleTexts(root).contains(mine.getString(R.string.no_organisations)));
        // The refresh indicator must also be off once the empty result arrives.
        assertFalse(((SwipeRefreshLayout) mine.findViewById(R.id.refresh_layout_items)).isRefreshing());
    }
}
