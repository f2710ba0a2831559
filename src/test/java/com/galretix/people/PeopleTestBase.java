package com.galretix.people;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, signed in as Dev, and reads the lists it shows.
 */
abstract class PeopleTestBase extends AppTestBase {

    /** Signs in as Dev, launches the app and resumes the main screen it routes to. */
    protected MainActivity launchAsDev() {
        return launchAs("dev@example.org");
    }

    /** Signs in with the e-mail address, launches the app and resumes the main screen. */
    protected MainActivity launchAs(String email) {
        signIn(email);
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        Intent main = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Adds people p01, p02, ... to the server the way anyone joins: by an e-mail code login. */
    protected void addPeople(int count) {
        UserService service = new HeippaRetrofitApi().getUserService();
        for (int i = 1; i <= count; i++) {
            service.accountLoginRequest(new SendEmailWrapper(String.format("p%02d@example.org", i))).blockingFirst();
            service.loginCodeLogin(server.lastLoginCode()).blockingFirst();
        }
    }

    /** The activity the app started last, of the given type, once it has started one. */
    protected <T extends android.app.Activity> T started(Class<T> type) {
        Intent intent = awaitStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Like waitFor, but lets the clock run, so layout passes, animations and delays happen. */
    protected void settle(Callable<Boolean> condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** The first fragment of the type under the manager, searching child managers too. */
    protected static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The texts of the list's rows, one string per row (its visible texts joined by " | "). */
    protected static List<String> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", visibleTexts(list.getChildAt(i))));
        }
        return rows;
    }

    protected static List<String> rows(View root) {
        return rows(root, R.id.recycler_view_items_list);
    }

    /** The row whose texts contain the text. */
    protected static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join(" | ", visibleTexts(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(root, listId));
    }

    protected static void clickRow(View root, int listId, String text) {
        row(root, listId, text).performClick();
    }

    /** The view of the type under root whose text is the text. */
    protected static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
