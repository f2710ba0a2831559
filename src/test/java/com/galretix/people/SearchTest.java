/*
 * Drives the search screen opened from the main screen's button, signed in as the dev user. It
 * checks the opening suggestions, the filter from a three-letter query, and that a two-letter
 * query leaves the list as it was. It ends by tapping a topic row, which must start the topic
 * screen with that topic's id and name. Each check reads the result list as row strings through
 * titles.
 */
package com.galretix.people;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SearchActivity;
import com.galretix.presentation.activities.TopicActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the main screen, over people, topics and organisations.
 */
public class SearchTest extends PeopleTestBase {

    /**
     * Returns the result rows as strings. The asserts show the format: a person reads "Anna Berg |
     * Design, Startups" and a topic reads "# | Hiring".
     */
    private static List<String> titles(View root) {
        return rows(root, R.id.recycler_view_search_items);
    }

    @Test
    public void searchFiltersFromThreeCharactersAndOpensATopic() {
        MainActivity main = launchAsDev();
        main.findViewById(R.id.search_button).performClick();
        SearchActivity search = awaitStartedActivity(SearchActivity.class);
        View root = search.findViewById(android.R.id.content);
        EditText text = search.findViewById(R.id.search_text);

        // The screen opens with suggestions for "h": organisations and topics with an h.
        settle(() -> titles(root).size() == 3);
        // The order is part of the check: both organisations come before the topic.
        assertEquals(List.of("Harbour Startup Hub", "North Angels", "# | Hiring"), titles(root));

        text.setText("ann");
        // Waiting on the size alone is enough, because the list goes from three rows to one.
        settle(() -> titles(root).size() == 1);
        assertEquals("Anna Berg | Design, Startups", titles(root).get(0));

        // Two characters send no search: the list stays as it was.
        text.setText("an");
        // Runs the main looper's queued work, so a search started by the two-letter text would
        // already be under way before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the progress bar to be gone before comparing, so a request still in flight
        // cannot change the list afterwards.
        settle(() -> search.findViewById(R.id.search_progressbar).getVisibility() == View.GONE);
        assertEquals(List.of("Anna Berg | Design, Startups"), titles(root));

        text.setText("andr");
        // Waits on the whole list rather than on its size, since the previous list also had one
        // row and a size check would pass at once.
        settle(() -> titles(root).equals(List.of("# | Android")));
        clickRow(root, R.id.recycler_view_search_items, "Android");
        Intent topic = awaitStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The topic screen receives the id "t-android" and the name as separate extras.
        assertEquals("t-android", topic.getStringExtra(TopicActivity.TOPIC_ID));
        assertEquals("Android", topic.getStringExtra(TopicActivity.TOPIC_NAME));
    }
}
