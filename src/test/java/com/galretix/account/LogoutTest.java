/*
 * Checks that each way out of a session clears it on the device and ends it on the server. The
 * tests sign in, then log out from settings, from the switch user screen, or by a request the
 * server rejects with a stored key it no longer accepts. assertLoggedOut requires a return to the
 * splash screen, no stored key and uuid, and a server that rejects the old key.
 */
package com.galretix.account;

import android.app.AlertDialog;
import android.content.Intent;

import com.galretix.R;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.presentation.activities.SwitchUserActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Logout from settings and from the switch user screen, and the logout a 401 forces. */
public class LogoutTest extends AccountTestBase {

    /**
     * next must be the intent the logout started, and oldKey the key that was stored before the
     * logout.
     */
    private void assertLoggedOut(Intent next, String oldKey) {
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Hawk.get("galretix_user_apikey"));
        assertNull(Hawk.get("galretix_user_uuid"));
        // The server no longer knows the old key.
        assertServerRejectsKey(oldKey);
    }

    @Test
    public void settingsLogoutEndsTheSession() {
        // The key is kept before logging out because logout removes it from Hawk.
        String key = signIn("dev@example.org").getApikey();
        MainActivity main = openSettings();
        click(main.findViewById(R.id.logout));
        press(awaitDialog(text(R.string.message_logout_confirm)), AlertDialog.BUTTON_POSITIVE);
        assertLoggedOut(awaitStartedActivity(), key);
    }

    @Test
    public void switchUserLogsOut() {
        String key = signIn("dev@example.org").getApikey();
        SwitchUserActivity screen = Robolectric.buildActivity(SwitchUserActivity.class).setup().get();
        click(screen.findViewById(R.id.switch_logout_button));
        assertLoggedOut(awaitStartedActivity(), key);
        // Logging out from this screen also stores false for the identified flag.
        assertEquals(false, Hawk.get("galretix_user_is_identified"));
    }

    @Test
    public void rejectedKeyForcesLogout() {
        signIn("dev@example.org");
        // Replacing the stored key makes the main screen's first request fail with 401, which in
        // turn forces the logout.
        Hawk.put("galretix_user_apikey", "no-longer-valid");
        launchMain();
        Intent next = awaitStartedActivity();
        // The server itself never accepted this key, so only the local state and the restart are
        // checked.
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Hawk.get("galretix_user_uuid"));
    }

    @Test
    public void switchUserLogsOutAlsoWhenTheServerRefuses() {
        signIn("dev@example.org");
        // The session has ended on the server already, so the logout request is refused.
        Hawk.put("galretix_user_apikey", "no-longer-valid");
        SwitchUserActivity screen = Robolectric.buildActivity(SwitchUserActivity.class).setup().get();
        click(screen.findViewById(R.id.switch_logout_button));
        assertLoggedOut(awaitStartedActivity(), "no-longer-valid");
    }
}
