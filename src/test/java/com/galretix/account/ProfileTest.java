/*
 * Fills in and saves profiles, then reads the results back from the server. A new account signs in
 * with a code, edits name, bio, language and topics, uploads a photo, and saves to reach the main
 * screen. Saved values are checked through getAccountProfile, and the photo by fetching its URL
 * with OkHttp and comparing bytes. Other tests edit an existing profile from settings and show the
 * upload error for a photo that is missing or has no data.
 */
package com.galretix.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.galretix.R;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.utils.Constants;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new account fills in its profile, photo and topics, and goes on to the main screen. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void newAccountSavesItsProfile() throws Exception {
        // A fresh address, so the code login creates an account with no profile yet.
        new HeippaRetrofitApi().getUserService().accountLoginRequest(new SendEmailWrapper("nora@example.org")).blockingFirst();
        Intent code = new Intent();
        code.putExtra(Constants.LOGINCODE_EXTRA, server.lastLoginCode());
        // An intent holding only the code extra is handed to launch, which signs in and returns
        // the profile intent flagged as new.
        Intent opened = launch(code);
        assertTrue(opened.getBooleanExtra(ProfileActivity.IS_NEW_PROFILE, false));
        ProfileActivity profile = openActivity(opened, ProfileActivity.class);
        press(awaitDialog(text(R.string.new_profile_dialog_description)), AlertDialog.BUTTON_NEUTRAL);
        EditText name = profile.findViewById(R.id.user_name);
        // The name is prefilled with "nora", the part of the address before the @.
        assertEquals("nora", name.getText().toString());

        // An empty name is refused before any request.
        name.setText("");
        shadowOf(profile).clickMenuItem(R.id.menu_button_ok);
        assertEquals(text(R.string.username_required), ((TextInputLayout) profile.findViewById(R.id.user_name_input_layout)).getError());

        name.setText("Nora Lind");
        ((EditText) profile.findViewById(R.id.user_bio)).setText("Service designer");
        click(profile.findViewById(R.id.user_language));
        // Item 1 of the language dialog is Finnish, shown as "Suomi" and saved as locale "fi".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Suomi", ((Button) profile.findViewById(R.id.user_language)).getText().toString());

        // A topic from the suggestions, then a new one by its name.
        click(profile.findViewById(R.id.add_new_topic_layout));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.new_topic_card).getVisibility());
        ((EditText) profile.findViewById(R.id.new_topic_name)).setText("Desi");
        RecyclerView suggestions = profile.findViewById(R.id.new_topics_list);
        // Suggestions load asynchronously, so the wait needs both the adapter count and a laid-out
        // child before clicking row 0.
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.getChildCount() == 1);
        // Picking "Design" from the suggestions while "Desi" is typed adds the topic and closes
        // the card.
        click(suggestions.getChildAt(0));
        click(profile.findViewById(R.id.add_new_topic_layout));
        ((EditText) profile.findViewById(R.id.new_topic_name)).setText("Beekeeping");
        // With the card open, the same button adds the typed name as a new topic and hides the
        // card.
        click(profile.findViewById(R.id.add_new_topic_layout));
        assertEquals(View.GONE, profile.findViewById(R.id.new_topic_card).getVisibility());
        RecyclerView topics = profile.findViewById(R.id.profile_topics_list);
        assertEquals(2, topics.getAdapter().getItemCount());

        // The photo comes from the gallery and goes to the media server under the user's uuid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(R.id.user_image));
        // The ACTION_PICK request is taken from the activity so that the result can be sent back
        // with the same request code.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Any few bytes will do; they are written to a temp file and must come back unchanged from
        // the saved image URL.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        View spinner = profile.findViewById(R.id.loading_spinner);
        // The spinner shows while the photo uploads, so saving before it hides could miss the
        // image.
        waitFor(() -> spinner.getVisibility() == View.GONE);

        shadowOf(profile).clickMenuItem(R.id.menu_button_ok);
        Intent main = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(true, Hawk.get("galretix_user_is_accepted"));

        ProfileResponse saved = new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst().getUser();
        assertEquals("Nora Lind", saved.getUsername());
        assertEquals("Service designer", saved.getBiography());
        assertEquals("fi", saved.getLocale());
        List<String> names = new ArrayList<>();
        for (Topic topic : saved.getTopics()) names.add(topic.getName());
        // Topics keep the order in which they were added, the suggestion before the new one.
        assertEquals("[Design, Beekeeping]", names.toString());
        // The response is closed by try-with-resources once the body has been read.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(saved.getImage()).build()).execute()) {
            assertArrayEquals(photo, image.body().bytes());
        }
    }

    @Test
    public void editingTheProfileFromTheSettingsKeepsItsLocation() {
        signIn("bruno@example.org");
        MainActivity main = openSettings();
        click(main.findViewById(R.id.edit_profile));
        ProfileActivity profile = awaitStartedActivity(ProfileActivity.class);
        EditText bio = profile.findViewById(R.id.user_bio);
        // The bio is loaded from the server after the screen opens, so the test waits for it
        // before editing.
        waitFor(() -> "Angel investor and former CFO.".equals(bio.getText().toString()));

        bio.setText("Angel investor, former CFO.");
        shadowOf(profile).clickMenuItem(R.id.menu_button_ok);
        waitFor(() -> "Angel investor, former CFO.".equals(accountProfile().getBiography()));
        // The screen shows no location; the one it loaded is saved again.
        assertEquals("Tampere", accountProfile().getLocation());
    }

    @Test
    public void aPhotoThatCannotBeReadShowsTheError() throws Exception {
        ProfileActivity profile = openProfile("bruno@example.org");
        File gone = File.createTempFile("photo", ".png");
        // Deleting the temp file leaves a URI that points to nothing, so reading the photo fails
        // before any upload.
        gone.delete();
        pickPhoto(profile, gone);
        awaitDialog(text(R.string.profile_image_upload_error));
    }

    @Test
    public void aPhotoTheMediaServerRefusesShowsTheError() throws Exception {
        ProfileActivity profile = openProfile("bruno@example.org");
        // The media server refuses an image without data.
        pickPhoto(profile, File.createTempFile("photo", ".png"));
        awaitDialog(text(R.string.profile_image_upload_error));
    }

    /**
     * Opens the profile of an existing account through settings, so the screen is not in
     * new-profile mode.
     */
    private ProfileActivity openProfile(String email) {
        signIn(email);
        click(openSettings().findViewById(R.id.edit_profile));
        return awaitStartedActivity(ProfileActivity.class);
    }

    /** Picks the file from the gallery as the profile's photo. */
    private static void pickPhoto(ProfileActivity profile, File file) {
        // The permissions are granted before the click, otherwise the image click asks for them
        // instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(R.id.user_image));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Fetches the signed-in account's profile with a blocking call using the stored session.
     */
    private static ProfileResponse accountProfile() {
        return new HeippaRetrofitApi().getUserService().getAccountProfile().blockingFirst().getUser();
    }
}
