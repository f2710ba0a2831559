/*
 * Drives the app as a user would, from its first screen through a name-only login to MainActivity,
 * and checks what the hub offers there. The bottom navigation swaps fragments in one container,
 * which shown() reads back after each tap. Each tab shows its own header widgets, and the drawer
 * greets the user by name. The unread badge starts from the server's count and then tracks the
 * local message store. Logout clears the stored key and the messages and invalidates the key on
 * the server. A "chat" action opens the conversations tab directly. Clicks go through
 * clickAndDrawFrames because a bare performClick does not let the debounce and the drawer's slide
 * finish.
 */
package com.galretix.hub;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.presentation.activities.LoginActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.presentation.activities.StartActivity;
import com.galretix.presentation.fragments.ConversationsFragment;
import com.galretix.presentation.fragments.FavoritesFragment;
import com.galretix.presentation.fragments.HomeFragment;
import com.galretix.presentation.fragments.ScheduleFragment;
import com.galretix.presentation.fragments.SettingsFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main hub, reached from the app's start.
 */
public class MainHubTest extends AppTestBase {

    /**
     * Returns whatever fragment currently occupies fragment_container, or null when none has been
     * added yet.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The item id is looked up under bottom_nav_view, so it must be one of that menu's ids; a
     * missing id makes the click fail on a null view.
     */
    private void tap(MainActivity main, int itemId) {
        clickAndDrawFrames(main.findViewById(R.id.bottom_nav_view).findViewById(itemId));
    }

    /**
     * Clicks, then draws the window's frames for a second of main-looper time, so that slides
     * (the drawer settles while drawing) and ButterKnife's click debouncing finish.
     */
    private static void clickAndDrawFrames(View view) {
        // Main-looper time is stopped until it is advanced below, so this click only runs the
        // handler's synchronous part.
        view.performClick();
        View window = view.getRootView();
        // Bitmap.createBitmap rejects a width or height of zero, which a window that has not been
        // laid out reports, so both sizes are at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()),
                Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms add up to the one second of clock time, with a draw after each
        // step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }

    @Test
    public void pseudoLoginLandsOnMainWhoseTabsAndDrawerWork() {
        // Grants RECORD_AUDIO to the application before anything starts, so any check for it
        // during the flow finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent start = launch();
        // With no session stored, the launch is expected to route to StartActivity first.
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        StartActivity startActivity = openActivity(start, StartActivity.class);
        clickAndDrawFrames(startActivity.findViewById(R.id.welcome_start_button));

        LoginActivity login = nextActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.text_input_send)).setText("Hub Tester");
        // Sending the typed name is the whole pseudo-login; "Hub Tester" reappears later in the
        // drawer header.
        clickAndDrawFrames(login.findViewById(R.id.send_button));
        View getStarted = login.findViewById(R.id.get_started_button);
        // The get-started button only becomes visible after the login round trip, so the test
        // waits before clicking it.
        waitFor(() -> getStarted.getVisibility() == View.VISIBLE);
        clickAndDrawFrames(getStarted);

        MainActivity main = awaitStartedActivity(MainActivity.class);
        // Home is the first tab after login, with its People and Organizations pages and a visible
        // search view.
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(visibleTexts(shown(main).getView()).containsAll(List.of("People", "Organizations")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_view).getVisibility());

        // The app content enables the schedule and the personal QR code.
        waitFor(() -> main.findViewById(R.id.main_show_qr).getVisibility() == View.VISIBLE);
        // Each tap is followed by a check of the fragment type, so a tab that does not swap the
        // container fails right there.
        tap(main, R.id.navigation_schedule);
        assertTrue(shown(main) instanceof ScheduleFragment);
        tap(main, R.id.navigation_conversations);
        assertTrue(shown(main) instanceof ConversationsFragment);
        assertTrue(visibleTexts(shown(main).getView()).containsAll(List.of("Chat", "Calls")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_thread_button).getVisibility());
        // The conversations tab sets the shared title to "MESSAGES" and shows the new-thread
        // button.
        assertEquals("MESSAGES", ((TextView) main.findViewById(R.id.fragment_title)).getText().toString());
        tap(main, R.id.navigation_favorites);
        assertTrue(shown(main) instanceof FavoritesFragment);
        // The new-thread button belongs to conversations only, so leaving that tab hides it again.
        assertEquals(View.GONE, main.findViewById(R.id.new_thread_button).getVisibility());
        tap(main, R.id.navigation_settings);
        assertTrue(shown(main) instanceof SettingsFragment);
        tap(main, R.id.navigation_home);
        assertTrue(shown(main) instanceof HomeFragment);

        clickAndDrawFrames(main.findViewById(R.id.main_show_drawer));
        TextView name = main.findViewById(R.id.nav_mentor_name);
        // The header name may be filled in asynchronously, so it is polled for rather than read
        // once.
        waitFor(() -> "Hub Tester".contentEquals(name.getText()));
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void unreadCounterShowsTheServersCountThenFollowsTheLocalStore() {
        // The counter's first value comes from the server: Dev's two seeded threads hold one
        // unread message each, hence "2".
        signIn("dev@example.org");
        MainActivity main = launchMain();
        TextView counter = main.findViewById(R.id.hamburger_count);
        // Dev has one unread message in each of the two seeded threads.
        waitFor(() -> counter.getVisibility() == View.VISIBLE && "2".contentEquals(counter.getText()));

        // Every commit of the local store reaches the counter.
        MessagesRepository repo = new MessagesRepository();
        // Inserting one unread message from u-anna moves the counter to "1", not 3, which shows
        // that from here on it counts the local store rather than adding to the server's figure.
        repo.insert(new Message("hi", "u-anna", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT,
                1000L, null, Message.STATUS_NOT_READ_BY_ME));
        waitFor(() -> "1".contentEquals(counter.getText()));
        // The call is asserted to return 0; afterwards the counter is expected to hide, since
        // nothing unread remains.
        assertEquals(0, repo.markAllMessagesFromUserRead("u-anna"));
        waitFor(() -> counter.getVisibility() == View.GONE);
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndReturnsToStart() {
        signIn("dev@example.org");
        // Read before logout so the same key can be tried against the server afterwards.
        String apikey = Hawk.get("galretix_user_apikey");
        MainActivity main = launchMain();
        // A stored message makes the later emptiness check meaningful: logout must actively clear
        // the store.
        new MessagesRepository().insert(new Message("hi", "u-anna", Message.TYPE_DOWNSTREAM,
                Message.MESSAGE_TYPE_TEXT, 1000L, null, Message.STATUS_NOT_READ_BY_ME));

        clickAndDrawFrames(main.findViewById(R.id.main_show_drawer));
        clickAndDrawFrames(main.findViewById(R.id.logout_item));

        // Logout leads to SplashScreenActivity; launching that splash again must lead to
        // StartActivity, since the session is gone.
        Intent splash = awaitStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(Hawk.get("galretix_user_apikey"));
        // Every message in the local store is expected to be deleted along with the session.
        assertTrue(new MessagesRepository().query(new AllMessagesSpecification()).isEmpty());
        assertEquals(StartActivity.class.getName(), launch(splash).getComponent().getClassName());

        // The server no longer knows the old key.
        assertServerRejectsKey(apikey);
    }

    @Test
    public void chatActionOpensConversations() {
        signIn("dev@example.org");
        // The "chat" action makes MainActivity open on conversations instead of home, and that tab
        // hides the search view.
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("chat");
        MainActivity main = openActivity(chat, MainActivity.class);
        assertTrue(shown(main) instanceof ConversationsFragment);
        assertEquals(View.GONE, main.findViewById(R.id.search_view).getVisibility());
    }
}
