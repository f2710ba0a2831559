/*
 * Opens Anna Berg's profile from the people list. Because she is online, the call button must
 * start CallActivity for her. A topic on her profile then opens the topic screen, whose
 * MentorsFragment must list the two people with that topic in order. The profile's list must have
 * rendered the "Startups" row before the tap, which is why the test waits on it first.
 */
package com.galretix.people;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galretix.R;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.activities.TopicActivity;
import com.galretix.presentation.fragments.MentorsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An online person's profile places a call; a topic of the profile opens the people
 * who have that topic.
 */
public class TopicTest extends PeopleTestBase {

    @Test
    public void aTopicListsItsPeople() {
        MainActivity main = launchAsDev();
        MentorActivity anna = openProfileFromPeopleList(main, "Anna Berg");
        View profile = anna.findViewById(android.R.id.content);
        // Waits until a row of the profile list contains "Startups", since the row tapped further
        // down must exist by then.
        settle(() -> rows(profile, R.id.recycler_view_mentor).toString().contains("Startups"));

        // Anna is online, so her profile places a call to her.
        anna.findViewById(R.id.fab_call).performClick();
        Intent call = awaitStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // Only the suffix of the user name is asserted; what comes before "_u_anna" is left
        // unchecked.
        assertTrue(call.getStringExtra("user_name").endsWith("_u_anna"));
        // Runs the queued main-looper work left by starting the call, before the profile is used
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        // The tap goes to the endorsement_name view inside the row, not to the row as a whole.
        row(profile, R.id.recycler_view_mentor, "Startups").findViewById(R.id.endorsement_name).performClick();

        TopicActivity topic = awaitStartedActivity(TopicActivity.class);
        assertEquals("Startups", ((Toolbar) topic.findViewById(R.id.toolbar)).getTitle().toString());
        // The people list is the view of the MentorsFragment found in the topic screen's fragment
        // manager.
        View list = find(topic.getSupportFragmentManager(), MentorsFragment.class).getView();
        // Exactly two people have the topic; Anna comes first and Dev second, matched by the start
        // of each row string.
        settle(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).startsWith("Anna Berg"));
        assertTrue(rows(list).get(1).startsWith("Dev Patel"));
    }
}
