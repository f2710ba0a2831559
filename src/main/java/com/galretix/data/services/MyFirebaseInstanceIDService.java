/*
 * Reacts to a refreshed Firebase instance token by reading the current token through
 * FirebaseInstanceId; the returned value is not kept.
 */
package com.galretix.data.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {

        FirebaseInstanceId.getInstance().getToken();
    }
}
