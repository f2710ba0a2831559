/*
 * Checks where the splash screen routes at launch. With no stored session it goes to the start
 * screen, with a stored accepted session to the main screen, with an unaccepted one to the
 * profile, and a login link without a token routes as the launcher does. Each test launches
 * against the stub server and inspects the intent of the first activity started. The last test
 * checks that the route waits for the main looper.
 */
package com.galretix;

import android.content.Intent;
import android.net.Uri;

import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.presentation.activities.StartActivity;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.utils.Constants;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's routing by the stored session. */
public class LaunchTest extends AppTestBase {

    @Test
    public void withoutSessionTheAppShowsTheStartScreen() {
        Intent next = launch();

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // A first launch is expected to store the language, a pseudo user identifier and a user
        // agent in Hawk, and these asserts check their values and prefixes.
        assertEquals("en", Hawk.get(Constants.DEFAULT_LANGUAGE));
        assertTrue(((String) Hawk.get("galretix_pseudo_user_identifier")).startsWith("com.galretix.newco.android."));
        assertTrue(((String) Hawk.get("galretix_user_agent")).startsWith("Galretix/6.1.6146 ("));
        StartActivity start = openActivity(next, StartActivity.class);
        assertTrue(visibleTexts(start.getWindow().getDecorView()).contains("Get started"));
    }

    @Test
    public void aStoredSessionGoesToTheMainScreenWithTheLauncherAction() {
        signIn("dev@example.org");
        // Set after signIn and before launch, to check that launching keeps a stored language
        // rather than replacing it.
        Hawk.put(Constants.DEFAULT_LANGUAGE, "fi");
        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertEquals("fi", Hawk.get(Constants.DEFAULT_LANGUAGE));
    }

    @Test
    public void aSessionNotYetAcceptedGoesToTheProfile() {
        signIn("dev@example.org");
        // Overrides the accepted flag that signIn stored, so only this flag sends the launch to
        // the profile, which receives the signed-in user and is marked as new.
        Hawk.put("galretix_user_is_accepted", false);
        Intent next = launch();

        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u-dev", ((ProfileResponse) next.getParcelableExtra(ProfileActivity.PROFILE)).getUuid());
        assertTrue(next.getBooleanExtra(ProfileActivity.IS_NEW_PROFILE, false));
    }

    @Test
    public void aLinkWithoutATokenRoutesAsTheLauncherDoes() {
        Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("galretix://login")));
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRouteIsTakenOnTheMainThread() throws InterruptedException {
        startSplashScreen(launcherIntent());
        // The pause passes while the main looper stands still: no screen may be started meanwhile.
        Thread.sleep(4000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // awaitStartedActivity runs the main looper, and only then does the splash screen start
        // the next screen.
        assertEquals(StartActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }
}
