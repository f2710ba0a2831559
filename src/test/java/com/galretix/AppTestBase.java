package com.galretix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.HttpException;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server, started fresh on the settings' port for
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // ButterKnife turns clicks back on through a post to the main looper, which Robolectric
        // clears between tests: a click in the last moments of one test would block the next's.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void waitFor(Callable<Boolean> condition) {
        runMainLooperUntil(condition, () -> shadowOf(Looper.getMainLooper()).idle(), 20);
    }

    /**
     * Like waitFor, but each round moves the main looper's clock on by the step, so timers, layout
     * passes, animations and delays happen; pauses the given milliseconds between rounds.
     */
    protected void waitWithClockRunning(Callable<Boolean> condition, Duration clockStep, long pauseMillis) {
        runMainLooperUntil(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(clockStep), pauseMillis);
    }

    private static void runMainLooperUntil(Callable<Boolean> condition, Runnable runLooper, long pauseMillis) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                runLooper.run();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(pauseMillis);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and resumes the activity from the intent; a test base may keep the controller. */
    protected <T extends Activity> T setUpActivity(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Checks that the intent starts the given class, then creates and resumes that activity from it. */
    protected <T extends Activity> T openActivity(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return setUpActivity(type, intent);
    }

    /** The activity the app started last, of the given class, created and resumed. */
    protected <T extends Activity> T nextActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return openActivity(intent, type);
    }

    /** Waits until the app starts an activity, and returns its intent. */
    protected Intent awaitStartedActivity() {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits until the app starts an activity, checks it is of the given class, and creates and resumes it. */
    protected <T extends Activity> T awaitStartedActivity(Class<T> type) {
        return openActivity(awaitStartedActivity(), type);
    }

    /** The intent the launcher starts the app with. */
    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
    }

    /** Starts the splash screen, the app's entry, with the given intent. */
    protected void startSplashScreen(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        setUpActivity(SplashScreenActivity.class, intent);
    }

    /** Starts the splash screen with the given intent and returns the intent of the screen it opens. */
    protected Intent launch(Intent intent) {
        startSplashScreen(intent);
        return awaitStartedActivity();
    }

    /** Launches the app as the launcher does and returns the intent of the screen it routes to. */
    protected Intent launch() {
        return launch(launcherIntent());
    }

    /** Launches the app for the signed-in user and resumes the main screen it routes to. */
    protected MainActivity launchMain() {
        return openActivity(launch(), MainActivity.class);
    }

    /** Taps an item of the main screen's bottom navigation. */
    protected static void tapNavigationItem(MainActivity main, int itemId) {
        click(main.findViewById(R.id.bottom_nav_view).findViewById(itemId));
    }

    /** Taps a view; ButterKnife's debounce lets the next tap through once the looper ran. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog button; the dialog hands the press to its listener through the main looper. */
    protected static void press(AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }

    /** Waits until a row of a list under the root shows the text, and clicks that row. */
    protected void clickRow(View root, String text) {
        waitFor(() -> rowShowing(root, text) != null);
        click(rowShowing(root, text));
    }

    /** The list row (a RecyclerView's child) under the root that visibly shows the text, or null. */
    protected static View rowShowing(View root, String text) {
        View view = viewShowing(root, text);
        if (view == null) {
            return null;
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View viewShowing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Signs in by e-mail code through the app's own service, as the code login does, and stores
     * the session values the way the app does.
     */
    protected ProfileResponse signIn(String email) {
        UserService service = new HeippaRetrofitApi().getUserService();
        service.accountLoginRequest(new SendEmailWrapper(email)).blockingFirst();
        ProfileResponse user = service.loginCodeLogin(server.lastLoginCode()).blockingFirst().getUser();
        Hawk.put("galretix_user_apikey", user.getApikey());
        Hawk.put("galretix_user_uuid", user.getUuid());
        Hawk.put("galretix_user_username", user.getUsername());
        Hawk.put("galretix_user_email", user.getEmail());
        Hawk.put("galretix_user_is_accepted", user.getAccepted());
        Hawk.put("galretix_user_is_mentor", user.isMentor());
        Hawk.put("galretix_user_is_identified", user.isIdentified());
        Hawk.put("galretix_user_is_pseudo", false);
        Hawk.put("galretix_user_is_admin", user.isAdmin());
        return user;
    }

    /** Puts the old key back as the session's key and checks that the server no longer knows it. */
    protected static void assertServerRejectsKey(String oldKey) {
        Hawk.put("galretix_user_apikey", oldKey);
        try {
            new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst();
            fail("the old key still works");
        } catch (HttpException e) {
            assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, e.code());
        }
    }

    /** The texts of the visible views under the given view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
