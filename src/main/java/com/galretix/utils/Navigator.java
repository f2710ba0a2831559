/*
 * Static helpers that open each screen of the app by building an explicit Intent, putting the
 * screen's arguments into extras under string keys, and calling startActivity on the given
 * context. Entry screens (start, splash, main) go through navigateClean, which swaps out the whole
 * task. Every other screen is pushed on top of the current one. loadFragment does the same job for
 * fragments inside one activity, using the tag both as the back-stack entry name and as a guard
 * against loading the same screen twice. openWebLink hands a URL to whatever app handles it.
 */
package com.galretix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.EmailMagicLoginActivity;
import com.galretix.presentation.activities.EmailOpenInboxActivity;
import com.galretix.presentation.activities.EventImagesActivity;
import com.galretix.presentation.activities.EventMapActivity;
import com.galretix.presentation.activities.FeedbackActivity;
import com.galretix.presentation.activities.LoginActivity;
import com.galretix.presentation.activities.LoginCodeActivity;
import com.galretix.presentation.activities.LoginMentorActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.activities.MentorOrganisationsActivity;
import com.galretix.presentation.activities.MessagesActivity;
import com.galretix.presentation.activities.OrganisationActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.presentation.activities.QrCodeActivity;
import com.galretix.presentation.activities.QrScanActivity;
import com.galretix.presentation.activities.SearchActivity;
import com.galretix.presentation.activities.SessionActivity;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.presentation.activities.StartActivity;
import com.galretix.presentation.activities.SwitchUserActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.presentation.activities.ThreadInfoActivity;
import com.galretix.presentation.activities.ThreadMembersActivity;
import com.galretix.presentation.activities.ThreadRecipientsActivity;
import com.galretix.presentation.activities.ThreadSettingsActivity;
import com.galretix.presentation.activities.TopicActivity;

import java.util.ArrayList;

public class Navigator {

    /**
     * Starts the intent as the root of a fresh task, with all previous activities finished, so
     * Back from the new screen leaves the app instead of returning to the screen that called it. A
     * null context is ignored silently here, but the other helpers call the context directly.
     */
    private static void navigateClean(Context context, Intent intent) {
        if(context != null) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static void navigateToStartActivity(Context context) {
        navigateClean(context, new Intent(context, StartActivity.class));
    }

    public static void navigateToLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void navigateToMagicLoginActivity(Context context) {
        context.startActivity(new Intent(context, EmailMagicLoginActivity.class));
    }

    public static void navigateToEmailOpenActivity(Context context, String email) {
        Intent intent = new Intent(context, EmailOpenInboxActivity.class);
        intent.putExtra(Constants.EMAIL_EXTRA, email);
        context.startActivity(intent);
    }

    public static void navigateToLoginCodeActivity(Context context) {
        context.startActivity(new Intent(context, LoginCodeActivity.class));
    }

    /**
     * The action string travels as the intent action, not as an extra, so MainActivity must read
     * it with getAction.
     */
    public static void navigateToMainActivity(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        navigateClean(context, intent);
    }

    public static void navigateToSplashActivity(Context context) {
        navigateClean(context, new Intent(context, SplashScreenActivity.class));
    }

    /**
     * The receiving screen reads these four extras by the same literal keys, so renaming a key
     * here without changing it there loses the value.
     */
    public static void navigateToQrCodeActivity(Context context, String qrString, String toolbarText, String titleText, String infoText) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra("toolbar_string", toolbarText);
        intent.putExtra("qr_code_string", qrString);
        intent.putExtra("title_string", titleText);
        intent.putExtra("info_string", infoText);
        context.startActivity(intent);
    }

    /**
     * "session_uuid" is also the key used by navigateToSessionActivity, so both screens read the
     * id the same way.
     */
    public static void navigateToQrScanActivity(Context context, String sessionUuid) {
        Intent intent = new Intent(context, QrScanActivity.class);
        intent.putExtra("session_uuid", sessionUuid);
        context.startActivity(intent);
    }

    /**
     * Unlike most helpers, the keys come from constants on ProfileActivity, which keeps sender and
     * receiver in step; ProfileResponse must be Serializable or Parcelable for this putExtra to
     * compile.
     */
    public static void navigateToProfileActivity(Context context, ProfileResponse profileResponse, boolean isNewProfile) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileActivity.PROFILE, profileResponse);
        intent.putExtra(ProfileActivity.IS_NEW_PROFILE, isNewProfile);
        context.startActivity(intent);
    }

    public static void navigateToLoginMentorActivity(Context context) {
        context.startActivity(new Intent(context, LoginMentorActivity.class));
    }

    public static void navigateToFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public static void navigateToSwitchUserActivity(Context context) {
        context.startActivity(new Intent(context, SwitchUserActivity.class));
    }

    public static void navigateToAvailabilityActivity(Context context) {
        context.startActivity(new Intent(context, AvailabilityActivity.class));
    }

    /**
     * The "user_name" extra carries a built identifier, not the plain name: the name's UTF-8 bytes
     * in lowercase hex with the spaces removed, then "_", then the uuid with dashes turned into
     * underscores. For example, "Al" and "ab-cd" give "416c_ab_cd", and
     * Utils.getUserNameFromIdentifier turns that back into "Al".
     */
    public static void navigateToCallActivity(Context context, String userName, String uuid) {
        Intent intent = new Intent(context, CallActivity.class);
        // Spaces are stripped because stringToHex puts one after each byte. The result has no
        // underscores, so it stays the first "_"-separated part.
        String identifier = Utils.stringToHex(userName).replace(" ", "");
        // Throws if uuid is null.
        uuid = uuid.replace("-", "_" );
        identifier = identifier + "_" + uuid;
        intent.putExtra("user_name", identifier);
        context.startActivity(intent);
    }

    /**
     * Replaces the contents of container with fragment unless a back-stack entry named tag exists;
     * in that case it pops back to the state before that entry instead. The transaction is
     * committed in every case, even when nothing was added to it.
     */
    public static void loadFragment(int container,
                              FragmentManager fragmentManager,
                              Fragment fragment,
                              boolean backStack,
                              String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // popBackStackImmediate runs first and pops the entry named tag together with everything
        // above it, returning true if it found one. For example, loading a fragment with tag
        // "home" and backStack true adds entry "home"; a second call with "home" pops it and
        // commits an empty transaction. Otherwise the fragment is loaded only if it isn't already
        // attached or visible and no fragment with that tag exists.
        if (!fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE) &&
                !fragment.isAdded() && !fragment.isVisible() && fragmentManager.findFragmentByTag(tag) == null) {

            // replace is called without a tag, so the tag only names the back-stack entry.
            transaction.replace(container, fragment);

            // When backStack is false, Back won't undo this replace, and a later call with the
            // same tag won't find an entry to pop.
            if (backStack) {
                transaction.addToBackStack(tag);
            }
        }

        transaction.commit();
    }

    public static void navigateToMentorActivity(Activity activity, String uuid) {
        Intent intent = new Intent(activity, MentorActivity.class);
        intent.putExtra("mentor_uuid", uuid);
        activity.startActivity(intent);
    }

    public static void navigateToOrganisationActivity(Context context, String uuid) {
        Intent intent = new Intent(context, OrganisationActivity.class);
        intent.putExtra("organisation_uuid", uuid);
        context.startActivity(intent);
    }

    public static void navigateToSessionActivity(Context context, String uuid) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra("session_uuid", uuid);
        context.startActivity(intent);
    }

    public static void navigateToEventMapActivity(Context context, String eventName) {
        Intent intent = new Intent(context, EventMapActivity.class);
        intent.putExtra("event_name", eventName);
        context.startActivity(intent);
    }

    public static void navigateToEventImagesActivity(Context context, String eventName) {
        Intent intent = new Intent(context, EventImagesActivity.class);
        intent.putExtra("event_name", eventName);
        context.startActivity(intent);
    }

    public static void navigateToMessageActivity(Context context, String userId, String userName, String userPic) {
        Intent intent = new Intent(context, MessagesActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_pic", userPic);
        context.startActivity(intent);
    }

    public static void navigateToSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void navigateToTopicActivity(Context context, String topicName, String topicId) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * The list is sent as a parcelable array list, so Organization must implement Parcelable.
     */
    public static void navigateToMentorOrganisationsActivity(Context context, ArrayList<Organization> organisations, String mentorName) {
        Intent intent = new Intent(context, MentorOrganisationsActivity.class);
        intent.putParcelableArrayListExtra("organisations", organisations);
        intent.putExtra("mentor_name", mentorName);
        context.startActivity(intent);
    }

    /**
     * Copies the thread's fields into separate extras, so data must be non-null, and the opened
     * screen gets a snapshot, not a live object.
     */
    public static void navigateToThreadActivity(Context context, ThreadsResponse.Thread data) {
        Intent intent = new Intent(context, ThreadActivity.class);
        intent.putExtra("thread_uuid", data.getUuid());
        intent.putExtra("thread_type", data.getType());
        intent.putExtra("thread_subject", data.getSubject());
        intent.putExtra("thread_owner_uuid", data.getOwnerUuid());
        intent.putExtra("thread_participant_subject", data.getParticipantCount());
        intent.putExtra("thread_image_url", data.getImageUrl());
        context.startActivity(intent);
    }

    /**
     * Java picks putExtra(String, Serializable) for the Integer arguments without unboxing them,
     * so a null type or count goes through without throwing.
     */
    public static void navigateToThreadSettingsActivity(Context context, String uuid, Integer type, String subject, String ownerUuid, Integer participantCount, String imageUrl) {
        Intent intent = new Intent(context, ThreadSettingsActivity.class);
        intent.putExtra("thread_uuid", uuid);
        intent.putExtra("thread_type", type);
        intent.putExtra("thread_subject", subject);
        intent.putExtra("thread_owner_uuid", ownerUuid);
        intent.putExtra("thread_participant_count", participantCount);
        intent.putExtra("thread_image_url", imageUrl);
        context.startActivity(intent);
    }

    /**
     * userUuids is stored as a String[] extra under "thread_user_uuids".
     */
    public static void navigateToThreadInfoActivity(Context context, String uuid, String subject, String imageUrl, String[] userUuids) {
        Intent intent = new Intent(context, ThreadInfoActivity.class);
        intent.putExtra("thread_uuid", uuid);
        intent.putExtra("thread_subject", subject);
        intent.putExtra("thread_image_url", imageUrl);
        intent.putExtra("thread_user_uuids", userUuids);
        context.startActivity(intent);
    }

    public static void navigateToThreadMembersActivity(Context context, String uuid, String ownerUuid) {
        Intent intent = new Intent(context, ThreadMembersActivity.class);
        intent.putExtra("thread_uuid", uuid);
        intent.putExtra("thread_owner_uuid", ownerUuid);
        context.startActivity(intent);
    }

    public static void navigateToThreadRecipientsActivity(Context context, String uuid) {
        Intent intent = new Intent(context, ThreadRecipientsActivity.class);
        intent.putExtra("thread_uuid", uuid);
        context.startActivity(intent);
    }

    /**
     * Implicit ACTION_VIEW intent: the system picks the handler from the URI scheme, and
     * startActivity throws ActivityNotFoundException when nothing on the device can open it.
     */
    public static void openWebLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
