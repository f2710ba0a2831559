/*
 * Opens sessions as the schedule does, signed in as different users. It checks a reservation and
 * its cancelling, a session that is full, a favourite that persists, and a favourite tap made
 * before the session has loaded. Most waits poll the server through serverSession, which fetches
 * the session with a new HeippaRetrofitApi and blocks for the first value. The screen is checked
 * only after the server shows the change. signIn switches the user for every call that follows.
 */
package com.galretix.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.presentation.activities.QrCodeActivity;
import com.galretix.presentation.activities.SessionActivity;
import com.galretix.utils.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A session's details, a reservation the server counts, its cancelling, and a favourite that
 * is still there when the session is opened again.
 */
public class SessionTest extends AppTestBase {

    @Test
    public void reservingASeatIsCountedByTheServerAndCancellingFreesIt() {
        signIn("dev@example.org");
        final SessionActivity activity = openSession("s-funding", "Funding panel");
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("Bruno Costa"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_reserve_layout).getVisibility());
        // Before the reservation the server counts one participant, so the title shows 30 - 1 = 29
        // of 30 seats.
        assertTrue(text(activity, R.id.session_reserve_title).endsWith("29/30"));

        activity.findViewById(R.id.session_add_reservation).performClick();
        // Polls the server until dev holds the seat and the count has risen from 1 to 2.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SessionResponse s = serverSession("s-funding");
                return s.getIsReserved() && s.getParticipantCount() == 2;
            }
        });
        // A reservation shows the reservation layout in place of the reserve layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_reservation_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.session_reserve_layout).getVisibility());
        // One seat fewer, as the server counts.
        assertTrue(text(activity, R.id.session_reserve_title).endsWith("28/30"));

        // The ticket: the user's code with the session's name, track and times.
        activity.findViewById(R.id.session_reservation_text).performClick();
        Intent ticket = awaitStartedActivity();
        // The ticket's QR string is the user's uuid, "u-dev".
        assertEquals("u-dev", ticket.getStringExtra(QrCodeActivity.QR_CODE_STRING));
        // The ticket screen is built from the captured intent, because awaitStartedActivity
        // returns only the intent.
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, ticket).setup().get();
        assertEquals(List.of("Ticket", "Funding panel", "Main Hall 10:30 - 11:30", "Close"),
                visibleTexts(qr.getWindow().getDecorView()));

        activity.findViewById(R.id.session_reservation_cancel).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SessionResponse s = serverSession("s-funding");
                // Cancelling brings the server count back to 1 and clears the reservation.
                return !s.getIsReserved() && s.getParticipantCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_reserve_layout).getVisibility());
        assertTrue(text(activity, R.id.session_reserve_title).endsWith("29/30"));
    }

    @Test
    public void aFullSessionTakesNoReservation() {
        // s-design has two seats and Dev holds one; Bruno takes the other.
        signIn("bruno@example.org");
        // Bruno takes the second seat of s-design; the wait holds until the server counts two
        // participants.
        openSession("s-design", "Design sprint workshop").findViewById(R.id.session_add_reservation).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverSession("s-design").getParticipantCount() == 2;
            }
        });
        signIn("anna@example.org");
        SessionActivity activity = openSession("s-design", "Design sprint workshop");
        // Anna, with no seat, sees the full layout and no reserve option.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_full_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.session_reserve_layout).getVisibility());
    }

    @Test
    public void aFavouriteStaysWhenTheSessionIsOpenedAgain() {
        signIn("dev@example.org");
        SessionActivity activity = openSession("s-keynote", "Opening keynote");
        // The border icon means the keynote is not yet a favourite.
        assertEquals(R.drawable.ic_favorite_border_white_24dp, favouriteIcon(activity));

        activity.findViewById(R.id.session_favourite).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverSession("s-keynote").getIsFavourite();
            }
        });
        // Closes the first screen so the next open loads the session again, and the red icon must
        // then come from the stored favourite.
        activity.finish();

        SessionActivity again = openSession("s-keynote", "Opening keynote");
        assertEquals(R.drawable.ic_favorite_red_500_24dp, favouriteIcon(again));
    }

    @Test
    public void theFavouriteButtonWaitsForTheSession() {
        signIn("dev@example.org");
        Navigator.navigateToSessionActivity(RuntimeEnvironment.getApplication(), "s-keynote");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapped while the session is on its way (the main looper has not run): nothing happens.
        ActivityController<SessionActivity> controller = Robolectric.buildActivity(SessionActivity.class, intent).create();
        // Only create() has run, so the session has not loaded when the button is tapped.
        controller.get().findViewById(R.id.session_favourite).performClick();
        // Finishing the lifecycle lets the session load, and the wait below holds until its name
        // shows.
        final SessionActivity activity = controller.start().resume().visible().get();
        waitFor(() -> "Opening keynote".equals(text(activity, R.id.session_name)));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, favouriteIcon(activity));
        // The server also has no favourite, so the early tap sent nothing.
        assertFalse(serverSession("s-keynote").getIsFavourite());
    }

    /** Opens a session as the schedule does, and waits until its title shows. */
    private SessionActivity openSession(String uuid, final String title) {
        Navigator.navigateToSessionActivity(RuntimeEnvironment.getApplication(), uuid);
        final SessionActivity activity = nextActivity(SessionActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with the expected title, so a session that loads with another name
                // makes the wait fail rather than return.
                return title.equals(text(activity, R.id.session_name));
            }
        });
        return activity;
    }

    private SessionResponse serverSession(String uuid) {
        // Reads the server's state for the signed-in user, independent of any screen.
        return new HeippaRetrofitApi().getScheduleService().getSession(uuid).blockingFirst();
    }

    private static String text(SessionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int favouriteIcon(SessionActivity activity) {
        // Returns the resource id the favourite button's drawable was created from, to compare
        // with the two drawable ids.
        return shadowOf(((android.widget.ImageButton) activity.findViewById(R.id.session_favourite)).getDrawable())
                .getCreatedFromResId();
    }
}
