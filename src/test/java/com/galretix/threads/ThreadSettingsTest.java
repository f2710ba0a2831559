/*
 * Exercises the settings screen reached from an open thread's menu. The tests edit a group's
 * members, leave a group another user owns, and rename, set a picture for and delete a group the
 * signed-in user creates. Each outcome is read back from the server through the chat service
 * rather than from the screens. Leaving and deleting must both return to the main activity with
 * the "chat" action. The last test picks files whose upload cannot succeed and expects the info
 * screen to keep no image identifier.
 */
package com.galretix.threads;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galretix.R;
import com.galretix.data.local.wrapper.CreateThreadWrapper;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.presentation.activities.ThreadInfoActivity;
import com.galretix.presentation.activities.ThreadMembersActivity;
import com.galretix.presentation.activities.ThreadRecipientsActivity;
import com.galretix.presentation.activities.ThreadSettingsActivity;
import com.pchmn.materialchips.ChipsInput;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A thread's settings: members, subject, leave, delete. */
public class ThreadSettingsTest extends ThreadsTestBase {

    private ThreadSettingsActivity openSettings(String subject) {
        ThreadActivity thread = openThread(subject);
        // The shadow fires the menu item as if tapped, and the settings activity is then taken
        // from the started intents.
        shadowOf(thread).clickMenuItem(R.id.thread_settings_item);
        return awaitStartedActivity(ThreadSettingsActivity.class);
    }

    /** Dev creates a group with Anna and Bruno, so that Dev owns it. */
    private void createOwnGroup() {
        signIn("dev@example.org");
        // The group is created through the API before any screen starts, so it is already on the
        // server when startAtConversations loads the list.
        chat().postThreadNew(new CreateThreadWrapper("Launch team", null, new String[]{"u-anna", "u-bruno"})).blockingFirst();
    }

    private void assertBackInConversations() {
        Intent main = awaitStartedActivity();
        // Checks only the started intent's target class and action, not that the main activity is
        // running.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("chat", main.getAction());
    }

    @Test
    public void memberIsAddedAndOneRemoved() {
        createOwnGroup();
        ThreadSettingsActivity settings = openSettings("Launch team");
        settings.findViewById(R.id.members_button).performClick();
        ThreadMembersActivity membersScreen = awaitStartedActivity(ThreadMembersActivity.class);
        await(() -> visibleTexts(membersScreen.findViewById(R.id.recycler_view_items_list)).contains("Bruno Costa"));
        shadowOf(membersScreen).clickMenuItem(R.id.thread_more_item);

        ThreadRecipientsActivity edit = awaitStartedActivity(ThreadRecipientsActivity.class);
        ChipsInput chips = edit.findViewById(R.id.chips_input);
        // The chips for the current members load asynchronously, so the test waits for both before
        // clicking one.
        await(() -> textStarting(chips, "Anna Berg") != null && textStarting(chips, "Bruno Costa") != null);
        // Clicking a chip's text removes that member; this is why u-bruno is missing from the
        // expected set below.
        textStarting(chips, "Bruno Costa").performClick();
        pick(edit, "car", "Carla Diaz");
        shadowOf(edit).clickMenuItem(R.id.menu_button_ok);

        await(edit::isFinishing);
        // The test never learns the created thread's uuid directly, so it reads it back from the
        // settings screen's intent.
        String uuid = settings.getIntent().getStringExtra(ThreadSettingsActivity.THREAD_UUID);
        // The members are compared as sets so that the server's order does not matter; the creator
        // u-dev is expected to remain alongside the kept and the added member.
        assertEquals(new HashSet<>(Arrays.asList("u-dev", "u-anna", "u-carla")), new HashSet<>(members(uuid)));
    }

    @Test
    public void threadIsLeft() {
        ThreadSettingsActivity settings = openSettings("Founders circle");
        // Anna owns this group: Dev may leave it but not delete it.
        assertEquals(View.GONE, settings.findViewById(R.id.delete_button).getVisibility());
        settings.findViewById(R.id.exit_button).performClick();
        // confirm presses the positive button of the latest dialog, so the leave request goes out
        // only after this call.
        confirm();

        assertBackInConversations();
        // serverThread searches only the signed-in user's thread list, so null here means the
        // thread no longer appears for this user.
        assertNull(serverThread("Founders circle"));
    }

    @Test
    public void ownerRenamesAndDeletesTheGroup() {
        createOwnGroup();
        ThreadSettingsActivity settings = openSettings("Launch team");
        // For the owner the buttons are the reverse of threadIsLeft: leave is hidden, and delete
        // is used further down.
        assertEquals(View.GONE, settings.findViewById(R.id.exit_button).getVisibility());
        assertEquals("Launch team", ((Button) settings.findViewById(R.id.subject_button)).getText().toString());

        settings.findViewById(R.id.subject_button).performClick();
        ThreadInfoActivity info = awaitStartedActivity(ThreadInfoActivity.class);
        EditText subject = info.findViewById(R.id.edittext_subject);
        assertEquals("Launch team", subject.getText().toString());
        subject.setText("Launch crew");
        // pickImage waits until the upload sets mImageIdentifier, so the save below carries the
        // uploaded image's identifier.
        String imageId = pickImage(info, info.findViewById(R.id.thread_image), "mImageIdentifier");
        shadowOf(info).clickMenuItem(R.id.menu_button_ok);
        await(info::isFinishing);
        ThreadsResponse.Thread renamed = serverThread("Launch crew");
        assertNotNull(renamed);
        // The URL is passed as the failure message so that a mismatch shows it; the check expects
        // the identifier at the end of a /media/images/ path.
        assertTrue(renamed.getImageUrl(), renamed.getImageUrl().endsWith("/media/images/" + imageId));

        settings.findViewById(R.id.delete_button).performClick();
        confirm();
        assertBackInConversations();
        assertNull(serverThread("Launch crew"));
    }

    /** Native graphics, so that the preview can't show the unsent file and shows the failure's picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void threadPictureTheServerDoesNotGetIsNotKept() {
        createOwnGroup();
        openSettings("Launch team").findViewById(R.id.subject_button).performClick();
        ThreadInfoActivity info = awaitStartedActivity(ThreadInfoActivity.class);
        ImageView picture = info.findViewById(R.id.thread_image);
        // picture(7) writes a 7-byte file; deleting it leaves a Uri that points at no file, so
        // this upload cannot succeed.
        File gone = picture(7);
        assertTrue(gone.delete());
        // pickUnsentFile returns once either an identifier is kept or the preview gets a drawable
        // back; null means the failure path was taken.
        assertNull(pickUnsentFile(info, picture, picture, "mImageIdentifier", gone));
        // The media server takes images up to 1 MB.
        assertNull(pickUnsentFile(info, picture, picture, "mImageIdentifier", picture((1 << 20) + 1)));
    }
}
