/*
 * Covers the nickname login from the start screen, which runs as a chat with a bot. The start
 * button first asks for the microphone when it is not granted, and opens the chat login once it
 * is. The nickname sent in the chat is checked for length locally and again by the server, and the
 * bot script ends with a get-started button that opens the main screen. The failure tests show the
 * service and network error dialogs and end the loading indicator.
 */
package com.galretix.account;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.LoginActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.activities.StartActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anonymous nickname login from the start screen. */
public class PseudoLoginTest extends AccountTestBase {

    @Test
    public void nicknameLoginRunsTheBotScriptAndGetsStarted() throws Exception {
        StartActivity start = openActivity(launch(), StartActivity.class);
        // Without the microphone the start asks for it first.
        click(start.findViewById(R.id.welcome_start_button));
        // Without RECORD_AUDIO the first click opens the permission screen and not the login.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(start.findViewById(R.id.welcome_start_button));
        // After the grant the same button opens the chat login.
        LoginActivity login = nextActivity(LoginActivity.class);
        RecyclerView chat = login.findViewById(R.id.chat_list);
        EditText input = login.findViewById(R.id.text_input_send);

        // One character is refused before any request.
        input.setText("A");
        click(login.findViewById(R.id.send_button));
        // The length error appears as text in the chat, so the test searches every visible text of
        // the window.
        waitFor(() -> visibleTexts(login.getWindow().getDecorView()).contains(text(R.string.username_character_length)));
        assertNull(Hawk.get("galretix_user_apikey"));
        // Only the welcome message is in the chat, so the refused nickname was not echoed.
        assertEquals(1, chat.getAdapter().getItemCount());

        input.setText("Nico");
        click(login.findViewById(R.id.send_button));
        View getStarted = login.findViewById(R.id.get_started_button);
        waitFor(() -> getStarted.getVisibility() == View.VISIBLE);
        // The welcome, the echoed nickname and four bot messages.
        assertEquals(6, chat.getAdapter().getItemCount());
        // The input bar is hidden once the script ends, so no second nickname can be sent.
        assertEquals(View.GONE, login.findViewById(R.id.container_send).getVisibility());
        assertEquals(true, Hawk.get("galretix_user_is_pseudo"));
        assertEquals("Nico", new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst().getUser().getUsername());

        click(getStarted);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("search", main.getAction());
        // The main intent is started with launch flags set; the test checks only that some flag is
        // present.
        assertTrue(main.getFlags() != 0);
    }

    @Test
    public void aNicknameTheServerRefusesShowsTheErrorAndEndsTheLoading() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two characters here, one once the server trims it.
        ((EditText) login.findViewById(R.id.text_input_send)).setText(" A");
        click(login.findViewById(R.id.send_button));
        awaitDialog(text(R.string.message_error_service));
        assertNoProgressShowing();
        assertNull(Hawk.get("galretix_user_apikey"));
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorAndEndsTheLoading() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server is stopped after the screen is built, so only the nickname request fails.
        server.stop();
        ((EditText) login.findViewById(R.id.text_input_send)).setText("Nico");
        click(login.findViewById(R.id.send_button));
        // A failed connection shows the network error, while a refusal shows the service error.
        awaitDialog(text(R.string.message_error_network));
        assertNoProgressShowing();
    }
}
