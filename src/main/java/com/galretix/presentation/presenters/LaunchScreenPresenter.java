/*
 * Chooses the first screen after a fixed three-second launch delay. handleData keeps the intent
 * action and starts the check. Login state means that Hawk holds an API key, and LaunchObserver
 * then shows the start screen, the profile screen, or the main screen with the saved action.
 */
package com.galretix.presentation.presenters;

import android.content.Intent;

import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LaunchScreenPresenter extends BasePresenter<IViewLaunch> {

    /**
     * Stays an empty string when the launching intent has no action; passed on to showMain.
     */
    private String mAction = "";

    public LaunchScreenPresenter(IViewLaunch view) {
        super(view);
        Hawk.init(view.context()).build();
    }

    private void startNextScreen() {

        // Observable.just evaluates checkLogin right away on the calling thread. The three-second
        // delay then runs before the result reaches the main thread.
        Observable.just(checkLogin())
                .subscribeOn(Schedulers.newThread())
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new LaunchObserver(getView()));

    }


    private boolean checkLogin() {
        // Any non-null value under the API key counts as logged in; LoginMentorPresenter writes
        // this key.
        return Hawk.get("galretix_user_apikey", null) != null;
    }

    private void notLoggedIn() {
        getView().showStart();
    }


    private void loggedIn() {

        // A missing "galretix_user_is_accepted" is treated as accepted. Only an explicit false
        // sends the user to the profile screen.
        if (Hawk.get("galretix_user_is_accepted") != null) {
            // The stored value must be a Boolean, since it is cast and unboxed here.
            if ((Boolean) Hawk.get("galretix_user_is_accepted")) {
                getView().showMain(mAction);
            } else {
                getView().showProfile();
            }
        } else {
            getView().showMain(mAction);
        }

    }


    public void handleData(Intent data) {

        // A null action leaves the previous value in place.
        if (data.getAction() != null) {
            mAction = data.getAction();
        }

        startNextScreen();

    }


    private final class LaunchObserver extends BaseObserver<Boolean, IViewLaunch> {

        LaunchObserver(IViewLaunch view) {
            super(view);
        }

        @Override
        public void onNext(Boolean isLoggedIn) {
            // The Boolean is unboxed here; Observable.just always emits the non-null value that
            // checkLogin returned.
            if (isLoggedIn) {
                loggedIn();
            } else {
                notLoggedIn();
            }

        }
    }
}
