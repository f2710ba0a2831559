package com.galretix.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import timber.log.Timber;

/**
 * Holds the application context for the code that has no other, and sets up the libraries.
 */
public class GalretixApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Timber.plant(new Timber.DebugTree());
        Hawk.init(this).build();
        Realm.init(this);
    }
}
