package com.galretix.people;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.Topic;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.presentation.fragments.FavoriteMentorsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A person's profile opened from the people list; the favourite made there is listed
 * among the favourites.
 */
public class MentorProfileTest extends PeopleTestBase {

    private static int funding(String userUuid) {
        for (Topic t : new HeippaRetrofitApi().getUserService().getUser(userUuid).blockingFirst().getUser().getTopics()) {
            if (t.getName().equals("Funding")) {
                return t.getEndorsementCount();
            }
        }
        throw new AssertionError("no Funding topic");
    }

    @Test
    public void endorsesFavouritesMessagesAndCallsAPerson() {
        MainActivity main = launchAsDev();
        MentorActivity bruno = openProfileFromPeopleList(main, "Bruno Costa");
        View root = bruno.findViewById(android.R.id.content);
        settle(() -> rows(root, R.id.recycler_view_mentor).size() == 4);
        // Organisations, the biography, then the topics with their endorsement counts.
        assertEquals(List.of("North Angels", "Angel investor and former CFO.", "Funding | 0", "Hiring | 0"),
                rows(root, R.id.recycler_view_mentor));

        // Endorsing counts on the screen and on the server; a second tap takes it back.
        row(root, R.id.recycler_view_mentor, "Funding").findViewById(R.id.endorsement_thumb).performClick();
        settle(() -> rows(root, R.id.recycler_view_mentor).contains("Funding | 1"));
        assertEquals(1, funding("u-bruno"));
        row(root, R.id.recycler_view_mentor, "Funding").findViewById(R.id.endorsement_thumb).performClick();
        settle(() -> rows(root, R.id.recycler_view_mentor).contains("Funding | 0"));
        assertEquals(0, funding("u-bruno"));

        // The heart adds Bruno to the favourites.
        Toolbar toolbar = bruno.findViewById(R.id.toolbar);
        MenuItem heart = toolbar.getMenu().findItem(R.id.mentor_favorite_item);
        assertEquals(false, heart.isChecked());
        toolbar.getMenu().performIdentifierAction(R.id.mentor_favorite_item, 0);
        settle(heart::isChecked);

        // Bruno is offline: no call; a message opens the private thread with him.
        bruno.findViewById(R.id.fab_call).performClick();
        assertEquals(bruno.getString(R.string.cant_call_user), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        bruno.findViewById(R.id.fab_message).performClick();
        Intent thread = awaitStartedActivity();
        assertEquals(ThreadActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("Bruno Costa", thread.getStringExtra("thread_subject"));

        // Back on the main screen the favourites list Bruno next to Anna.
        main.findViewById(R.id.navigation_favorites).performClick();
        View favourites = awaitFragmentView(main.getSupportFragmentManager(), FavoriteMentorsFragment.class);
        settle(() -> rows(favourites).size() == 2);
        assertTrue(rows(favourites).toString(), rows(favourites).get(1).startsWith("Bruno Costa"));
    }

    @Test
    public void theMenuKeyBeforeTheProfileHasLoadedLeavesTheScreenOpen() {
        signIn("dev@example.org");
        server.stop();
        MentorActivity bruno = setUpActivity(MentorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MentorActivity.class).putExtra(MentorActivity.MENTOR_UUID, "u-bruno"));
        // The device's menu key opens the options menu while the profile is still missing.
        bruno.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, bruno.isFinishing());
    }
}
