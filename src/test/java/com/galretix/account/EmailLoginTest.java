/*
 * Drives the sign-in flows that begin with a login request: opening a login link, typing the code
 * from the inbox or code screen, and requesting the message from the start screen. Each test asks
 * the test server for a login with requestLogin, then reads the link token or code that the server
 * last issued. It feeds that value through the activities and checks the stored Hawk session
 * values or the account the server now reports. Several tests run the main looper for a fixed time
 * so they can show that no further activity starts.
 */
package com.galretix.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.R;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.EmailMagicLoginActivity;
import com.galretix.presentation.activities.EmailOpenInboxActivity;
import com.galretix.presentation.activities.LoginCodeActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.presentation.activities.StartActivity;
import com.galretix.utils.Constants;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Link login, login by code, and the login e-mail or SMS request. */
public class EmailLoginTest extends AccountTestBase {

    /**
     * Blocks until the server answers, so server.lastLinkToken() and server.lastLoginCode() hold
     * the values for this address before the caller reads them.
     */
    private void requestLogin(String address) {
        new HeippaRetrofitApi().getUserService().accountLoginRequest(new SendEmailWrapper(address)).blockingFirst();
    }

    /** Runs the main looper for the given time, for a check that nothing happens meanwhile. */
    private static void runMainLooperFor(long millis) throws InterruptedException {
        // The loop idles the looper and then sleeps 50 ms, so 2000 ms gives about 40 passes and
        // lets posted work and background answers reach the main thread.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("galretix://login?" + query));
    }

    @Test
    public void loginLinkSignsInAndOpensMain() {
        requestLogin("dev@example.org");
        String token = server.lastLinkToken();
        // launch hands the link to the first screen and returns the intent that screen starts
        // next, which here must be the main screen.
        Intent main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("galretix://login?logintoken=" + token)));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("search", main.getAction());
        assertEquals("u-dev", Hawk.get("galretix_user_uuid"));
        // A link login yields a full account, not a nickname-only one.
        assertEquals(false, Hawk.get("galretix_user_is_pseudo"));
        // The stored key is a live session.
        assertEquals("dev@example.org", new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst().getUser().getEmail());
    }

    @Test
    public void usedLoginLinkShowsTheLinkError() {
        requestLogin("dev@example.org");
        String token = server.lastLinkToken();
        // Spending the token through the API first leaves the link with a token the server has
        // already used.
        new HeippaRetrofitApi().getUserService().loginTokenLogin(token).blockingFirst();

        startSplashScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("galretix://login?logintoken=" + token)));
        awaitDialog(text(R.string.message_error_logintoken));
        // The failed login must store no key.
        assertNull(Hawk.get("galretix_user_apikey"));
    }

    @Test
    public void codeFromTheInboxScreenSignsIn() {
        requestLogin("dev@example.org");
        Intent inboxIntent = new Intent(RuntimeEnvironment.getApplication(), EmailOpenInboxActivity.class);
        // The inbox screen reads the address from this extra and shows it in its explanation text.
        inboxIntent.putExtra(Constants.EMAIL_EXTRA, "dev@example.org");
        EmailOpenInboxActivity inbox = openActivity(inboxIntent, EmailOpenInboxActivity.class);
        EditText code = inbox.findViewById(R.id.login_code_input);
        View button = inbox.findViewById(R.id.login_code_button);
        assertTrue(((TextView) inbox.findViewById(R.id.email_explanation)).getText().toString().contains("dev@example.org"));

        // Five digits are not a code.
        code.setText(server.lastLoginCode().substring(0, 5));
        // The button stays hidden until the input holds a full code, so the first five characters
        // of a valid code leave it GONE.
        assertEquals(View.GONE, button.getVisibility());
        code.setText(server.lastLoginCode());
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);

        // Clicking the button starts the splash screen with the code, and the test then launches
        // that intent itself.
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.lastLoginCode(), splash.getStringExtra(Constants.LOGINCODE_EXTRA));
        Intent main = launch(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("u-dev", Hawk.get("galretix_user_uuid"));
    }

    @Test
    public void wrongCodeOnTheCodeScreenShowsTheError() throws InterruptedException {
        // A fresh code screen with no request behind it, so "000000" matches no issued code.
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_code_input)).setText("000000");
        click(screen.findViewById(R.id.login_code_button));

        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        startSplashScreen(splash);
        AlertDialog error = awaitDialog(text(R.string.message_error_logintoken));
        assertNull(Hawk.get("galretix_user_apikey"));

        // The chain ends at the error, with no device token sent without a key; the app stays on
        // the dialog rather than logging out and restarting.
        runMainLooperFor(2000);
        // A null here means nothing, such as a restart after logout, was started during the two
        // seconds.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(error.isShowing());
    }

    @Test
    public void startRequestsALoginMessageAndOpensTheInbox() {
        // The microphone is granted first so that the start screen does not send the user to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StartActivity start = openActivity(launch(), StartActivity.class);
        click(start.findViewById(R.id.mentor_login_text));
        assertEquals(View.VISIBLE, start.findViewById(R.id.email_start_layout).getVisibility());
        click(start.findViewById(R.id.magiclogin_button));
        EmailMagicLoginActivity request = nextActivity(EmailMagicLoginActivity.class);
        EditText address = request.findViewById(R.id.email_input);
        View send = request.findViewById(R.id.start_button);

        // Neither an e-mail address nor a phone number.
        address.setText("12345");
        // "12345" has no @ and no leading +, and the send button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, send.getVisibility());
        address.setText("+358401234567");
        assertEquals(View.VISIBLE, send.getVisibility());
        click(send);

        // The request is answered asynchronously, so the test waits for the next started activity
        // instead of reading it at once.
        Intent inbox = awaitStartedActivity();
        assertEquals(EmailOpenInboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals("+358401234567", inbox.getStringExtra(Constants.EMAIL_EXTRA));
        // The server records a code for a phone number as well, and that code signs in as the
        // account that owns the number.
        String code = server.lastLoginCode();
        assertNotNull(code);
        // The code sent by SMS belongs to Dev's phone number.
        assertEquals("u-dev", new HeippaRetrofitApi().getUserService().loginCodeLogin(code).blockingFirst().getUser().getUuid());
    }

    @Test
    public void anInviteLinkOfANewUserOpensStartThenTheNewProfileAndSavingItTheMain() {
        // An invite token for a user without an account routes to the start screen, and the start
        // screen then opens a new profile.
        Intent start = launch(link("invitetoken=invite-eve"));
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        Intent opened = awaitStartedActivity();
        assertTrue(opened.getBooleanExtra(ProfileActivity.IS_NEW_PROFILE, false));
        ProfileActivity profile = openActivity(opened, ProfileActivity.class);
        // The new-profile explanation dialog must be dismissed before the name can be edited.
        press(awaitDialog(text(R.string.new_profile_dialog_description)), AlertDialog.BUTTON_NEUTRAL);
        ((EditText) profile.findViewById(R.id.user_name)).setText("Eve Lund");
        shadowOf(profile).clickMenuItem(R.id.menu_button_ok);

        assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        // Saving the new profile marks the account as accepted on the server.
        assertTrue(new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst().getUser().getAccepted());
    }

    @Test
    public void backOnTheSplashScreenAfterALinkLoginDoesNotUseTheLinkAgain() {
        requestLogin("eve@example.org");
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, link("logintoken=" + server.lastLinkToken())).setup();
        // This account has no completed profile, so the link login leads to the profile screen
        // rather than the main screen.
        assertEquals(ProfileActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        // Back from the profile: the splash screen starts itself again, and routes by the session.
        splash.pause().stop().restart();
        Intent again = awaitStartedActivity();
        // The restarted splash intent carries no data, so the spent link token is not sent again.
        assertNull(again.getData());
        assertEquals(ProfileActivity.class.getName(), launch(again).getComponent().getClassName());
    }

    @Test
    public void aCodeHandedToTheOpenSplashScreenSignsIn() {
        requestLogin("dev@example.org");
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, link("logintoken=" + server.lastLinkToken())).setup();
        awaitStartedActivity();
        requestLogin("anna@example.org");
        // The code arrives through onNewIntent on the splash screen that is already open, and it
        // replaces the session from the link.
        splash.newIntent(new Intent().putExtra(Constants.LOGINCODE_EXTRA, server.lastLoginCode()));
        // The login runs in the background, so the test polls until the stored uuid switches to
        // the second account.
        waitFor(() -> "u-anna".equals(Hawk.get("galretix_user_uuid")));
    }

    @Test
    public void leavingTheRequestScreenBeforeTheAnswerOpensNothing() throws InterruptedException {
        ActivityController<EmailMagicLoginActivity> request = Robolectric.buildActivity(EmailMagicLoginActivity.class).setup();
        ((EditText) request.get().findViewById(R.id.email_input)).setText("dev@example.org");
        request.get().findViewById(R.id.start_button).performClick();
        // The screen is destroyed right after the click, before the request's answer can be
        // handled on the main thread.
        request.pause().stop().destroy();
        runMainLooperFor(2000);
        // Once the answer arrives, it must not open the inbox screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
