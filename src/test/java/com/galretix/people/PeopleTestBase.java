package com.galretix.people;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.fragments.UsersFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
        return launchMain();
    }

    /** Adds people p01, p02, ... to the server the way anyone joins: by an e-mail code login. */
    protected void addPeople(int count) {
        UserService service = new HeippaRetrofitApi().getUserService();
        for (int i = 1; i <= count; i++) {
            service.accountLoginRequest(new SendEmailWrapper(String.format("p%02d@example.org", i))).blockingFirst();
            service.loginCodeLogin(server.lastLoginCode()).blockingFirst();
        }
    }

    /** Like waitFor, but lets the clock run, so layout passes, animations and delays happen. */
    protected void settle(Callable<Boolean> condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Waits until a fragment of the type is under the manager, and returns its view. */
    protected View awaitFragmentView(FragmentManager manager, Class<? extends Fragment> type) {
        settle(() -> find(manager, type) != null);
        return find(manager, type).getView();
    }

    /** From the people list of the main screen, opens the profile of the person with the name. */
    protected MentorActivity openProfileFromPeopleList(MainActivity main, String name) {
        View people = awaitFragmentView(main.getSupportFragmentManager(), UsersFragment.class);
        settle(() -> rows(people).toString().contains(name));
        clickRow(people, R.id.recycler_view_items_list, name);
        return awaitStartedActivity(MentorActivity.class);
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
        List<String> rows = rows(root, listId);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    protected static void clickRow(View root, int listId, String text) {
        row(root, listId, text).performClick();
    }
}
