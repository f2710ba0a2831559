package com.galretix.threads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.presentation.activities.ThreadRecipientsActivity;
import com.galretix.presentation.fragments.ConversationsFragment;
import com.galretix.presentation.fragments.MessageThreadsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;
import com.pchmn.materialchips.ChipsInput;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dev signed in, the app started from its launcher, and the thread screens reached as the app reaches them. */
abstract class ThreadsTestBase extends AppTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        // Paused screens leave the shared EventBus, so no screen of this test hears the next one's events.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    protected ChatService chat() {
        return new HeippaRetrofitApi().getChatService();
    }

    /** Runs the main looper with its clock moving (the screens use timers), until the condition holds. */
    protected void await(Callable<Boolean> condition) {
        waitWithClockRunning(condition, Duration.ofMillis(10), 10);
    }

    /** Keeps the activity's controller, so that the test's end can close it. */
    @Override
    protected <T extends Activity> T setUpActivity(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Signs Dev in (unless a test did), starts the app and opens the conversations section. */
    protected MainActivity startAtConversations() {
        if (!Hawk.contains("galretix_user_apikey")) signIn("dev@example.org");
        startSplashScreen(new Intent());
        MainActivity main = awaitStartedActivity(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.navigation_conversations);
        return main;
    }

    /** The thread list of the conversations section, once it is there. */
    protected RecyclerView threadList(MainActivity main) {
        return listFragment(main).getView().findViewById(R.id.recycler_view_items_list);
    }

    /** The conversations section's thread list fragment, once its view is there. */
    protected MessageThreadsFragment listFragment(MainActivity main) {
        final MessageThreadsFragment[] list = new MessageThreadsFragment[1];
        await(() -> {
            for (Fragment section : main.getSupportFragmentManager().getFragments()) {
                if (!(section instanceof ConversationsFragment)) continue;
                for (Fragment tab : section.getChildFragmentManager().getFragments()) {
                    if (tab instanceof MessageThreadsFragment && tab.getView() != null) list[0] = (MessageThreadsFragment) tab;
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** From the thread list, opens the thread with the given subject. */
    protected ThreadActivity openThread(String subject) {
        clickRow(threadList(startAtConversations()), subject);
        ThreadActivity thread = awaitStartedActivity(ThreadActivity.class);
        await(() -> shown(thread.findViewById(R.id.chat_list)).size() > 1);
        return thread;
    }

    /** Like AppTestBase's, but with the clock running while it waits, as the screens' timers need. */
    @Override
    protected void clickRow(View list, String text) {
        await(() -> rowShowing(list, text) != null);
        click(rowShowing(list, text));
    }

    /** The texts a list shows, scrolled to its end first. */
    protected static List<String> shown(View list) {
        RecyclerView recycler = (RecyclerView) list;
        if (recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        }
        return visibleTexts(recycler);
    }

    /** Types into the recipients' chips field and picks the person from the suggestions. */
    protected void pick(ThreadRecipientsActivity screen, String query, String name) {
        ChipsInput chips = screen.findViewById(R.id.chips_input);
        first(chips, EditText.class).setText(query);
        clickRow(screen.findViewById(R.id.recycler_view_items_list), name);
        await(() -> textStarting(chips, name) != null);
    }

    /** A picture file of the given size, at least 7 bytes: the PNG signature's start, then bytes no viewer shows. */
    protected static File picture(int size) {
        try {
            File picture = File.createTempFile("picked", ".png");
            Files.write(picture.toPath(), Arrays.copyOf(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, size));
            return picture;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** With the file permissions granted, taps the view that opens the picker and picks the file. */
    protected void pickFile(Activity screen, View opener, File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsActivity.FILE_PERMISSIONS);
        opener.performClick();
        Intent pick = awaitStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The identifier of the uploaded picture that the screen keeps in the field, or null. */
    private static String identifier(Activity screen, String identifierField) {
        try {
            Field identifier = screen.getClass().getDeclaredField(identifierField);
            identifier.setAccessible(true);
            return (String) identifier.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Picks a small picture and waits for its upload to the media server; returns the identifier
     * the screen keeps.
     */
    protected String pickImage(Activity screen, View opener, String identifierField) {
        pickFile(screen, opener, picture(7));
        // The upload's answer comes through the main looper and only sets the identifier kept for the save.
        await(() -> identifier(screen, identifierField) != null);
        String id = identifier(screen, identifierField);
        assertTrue(id, id.startsWith("u-dev_"));
        return id;
    }

    /**
     * Picks a file that the preview can't show and waits for the upload's outcome: a kept
     * identifier, or a failure, which puts a picture back in the preview. Returns the identifier.
     */
    protected String pickUnsentFile(Activity screen, View opener, ImageView preview, String identifierField, File file) {
        pickFile(screen, opener, file);
        await(() -> identifier(screen, identifierField) != null || preview.getDrawable() != null);
        return identifier(screen, identifierField);
    }

    /** Confirms the dialog the screen shows. */
    protected void confirm() {
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** The first view of the type under the group, depth first. */
    protected static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text view under the group whose text starts with the given text. */
    protected static TextView textStarting(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStarting(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The thread of Dev's list on the server with the given subject, or null. */
    protected ThreadsResponse.Thread serverThread(String subject) {
        for (ThreadsResponse.Thread thread : chat().getThreads().blockingFirst().getThreads()) {
            if (subject.equals(thread.getSubject())) return thread;
        }
        return null;
    }

    /** The uuids of a thread's members as the server lists them. */
    protected List<String> members(String threadUuid) {
        List<String> uuids = new ArrayList<>();
        for (ProfileResponse member : chat().getThreadUsers(threadUuid).blockingFirst().body()) {
            uuids.add(member.getUu_id());
        }
        return uuids;
    }

    protected static void assertShows(View view, String text) {
        assertTrue(text + " not in " + visibleTexts(view), visibleTexts(view).contains(text));
    }
}
