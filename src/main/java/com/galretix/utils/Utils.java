/*
 * Static helpers for system services (network, keyboard, keyguard, running tasks), a reversible
 * hex encoding of user names for call identifiers, string checks, and a full logout. forceLogout
 * ties the storage, scheduler and navigation pieces together.
 */
package com.galretix.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class Utils {

    /**
     * Uses the active network only: no active network, or one not yet connected, counts as
     * offline.
     */
    public static boolean isNetworkConnected(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The window token comes from the view, so any attached view in the window works; a null view
     * does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads the string two characters at a time as one hex byte, so it expects the spaces from
     * stringToHex already removed. The bytes are then decoded as UTF-8, and malformed sequences
     * become replacement characters.
     */
    private static String hexToString(String txtInHex) {
        byte[] txtInByte = new byte[txtInHex.length() / 2];
        for (int i = 0, j = 0; j < txtInHex.length(); j+=2) {
            txtInByte[i++] = (byte) Integer.parseInt(txtInHex.substring(j, j+2), 16);
        }
        ByteBuffer buff = ByteBuffer.allocate(txtInByte.length);
        buff.put(txtInByte);
        buff.rewind();
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = cs.decode(buff);
        return cb.toString();
    }

    // Each byte is written as two lowercase hex digits followed by a space
    public static String stringToHex(String s) {
        // If UTF8 encoding is unsupported the array stays empty and the result is "".
        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // For %X, Formatter adds 256 to a negative byte, so 0xC3 prints as "C3" before
            // lowercasing, not as a sign-extended value.
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Relies on the name part being hex only, so the first "_" marks its end; the uuid part is
     * dropped.
     */
    public static String getUserNameFromIdentifier(String identifier) {
        String[] parts = identifier.split( "_" );
        String hex_name = parts[0];
        return hexToString(hex_name);
    }

    public static boolean isAppOpened(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        // Looks only at the top activity of the most recent task and compares its package with a
        // fixed name, case-insensitively.
        return taskList.get(0).topActivity.getPackageName().equalsIgnoreCase("com.galretix.newco");
    }

    public static String capSentences(String message) {
        // Uppercases the first character and lowercases the rest, so "hELLO wORLD" becomes "Hello
        // world"; an empty message makes substring(0, 1) throw.
        return message.substring(0, 1).toUpperCase() + message.substring(1).toLowerCase();
    }

    public static boolean isScreenOn(Context context) {
        KeyguardManager myKM = (KeyguardManager)context. getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode(); // true - lock, false = unlock
    }

    /**
     * Hawk is initialised before deleteAll so the call works even if logout happens before normal
     * startup ran. Scheduled jobs and local message and thread stores are cleared next. Navigating
     * last starts the splash screen in a cleared task, so no logged-in screen stays on the back
     * stack.
     */
    public static void forceLogout(Context context) {
        Hawk.init(context).build();
        Hawk.deleteAll();
        AlarmAvailabilityUtils.cancelJobs(context);
        new MessagesRepository().remove(new AllMessagesSpecification());
        new MessagesThreadsRepository().remove(new AllThreadsSpecification());
        Navigator.navigateToSplashActivity(context);
    }

    public static final boolean checkIfValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
