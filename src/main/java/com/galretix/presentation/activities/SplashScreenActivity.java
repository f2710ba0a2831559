/*
 * Launch screen that prepares local settings and then routes the user by the intent that opened
 * it. onCreate sets up the Hawk key-value store, makes a persistent pseudo-user identifier, picks
 * and stores the app language and a user-agent string, then checks the intent. A deep-link token
 * or a login-code extra starts a login chain; otherwise a LaunchScreenPresenter is created and
 * given the intent. Each login chain logs in, stores the returned user fields in Hawk, and routes
 * to the main, profile or start screen. It then sends the Firebase device token, clears stored
 * credentials if that call fails, and requests a Twilio token for TwilioTokenObserver. The
 * presenter, when present, follows the activity lifecycle through onResume, onPause and onDestroy.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.observables.GetAccountProfileObserver;
import com.galretix.presentation.observables.TwilioTokenObserver;
import com.galretix.presentation.presenters.LaunchScreenPresenter;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Constants;
import com.galretix.utils.LocaleUtils;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.UUID;

import timber.log.Timber;

/**
 * Implements IViewLaunch, so its callbacks (showMain, showProfile, showStart, showUserProfile,
 * unauthorized) are the exits from this screen to the rest of the app.
 */
public class SplashScreenActivity extends AppCompatActivity implements
  IViewLaunch {


  /**
   * Shows the error dialogs for failed profile or login requests; created in onCreate before
   * anything can need it.
   */
  private DialogsDelegate mDialogsDelegate;
  /**
   * Firebase instance token read once in onCreate; each login chain sends it in updateDeviceToken
   * and hands it to TwilioTokenObserver.
   */
  private String mToken;
  /**
   * Stays null when onCreate hands off to a login chain, until that chain creates it for some
   * outcomes.
   */
  private LaunchScreenPresenter mPresenter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    Log.d("tag", "initializing hawk ");

    mDialogsDelegate = new DialogsDelegate(this);

    // Read before any login chain starts, because those chains use mToken.
    mToken = FirebaseInstanceId.getInstance().getToken();

    // Hawk must be initialised before any get or put below.
    try {
      Hawk.init(context()).build();
    } catch (Exception e) {
      e.printStackTrace();
    }
    Hawk.init(context()).build();

    String galretix_pseudo_user_identifier = "";
    try {
      galretix_pseudo_user_identifier = Hawk.get("galretix_pseudo_user_identifier");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Created only on first run, so the identifier is the fixed prefix plus a random UUID and then
    // stays the same across launches.
    if (Hawk.get("galretix_pseudo_user_identifier") == null) {
      Hawk.put("galretix_pseudo_user_identifier", "com.galretix.newco.android." + UUID.randomUUID().toString());
    }


    galretix_pseudo_user_identifier = Hawk.get("galretix_pseudo_user_identifier");


    // The supported language codes; the stored and device languages are accepted only if they
    // appear here.
    String[] arrayLanguageValues = context().getResources().getStringArray(R.array.language_key);

    String defaultLanguage = null;


    // Prefer the stored language, then the device language, then the first supported one
    String locale = Hawk.get(Constants.DEFAULT_LANGUAGE, "");
    // Example: with supported codes {"en", "fi"}, no stored language and device language "fi", the
    // result is "fi"; with device language "sv" it falls back to "en", the first entry.
    if (arrayLanguageValues != null) {
      if (Arrays.asList(arrayLanguageValues).contains(locale)) {
        defaultLanguage = locale;
      }

      if (defaultLanguage == null) {
        String deviceLocale = LocaleUtils.getDefaultDeviceLanguage();
        if (Arrays.asList(arrayLanguageValues).contains(deviceLocale)) {
          defaultLanguage = deviceLocale;
        }
      }

      if (defaultLanguage == null) {
        defaultLanguage = arrayLanguageValues[0];
      }
    }

    // Reached only if the resource array came back null.
    if (defaultLanguage == null) {
      defaultLanguage = "en";
    }

    // Storing the choice makes the first check pick it directly on the next launch.
    Hawk.put(Constants.DEFAULT_LANGUAGE, defaultLanguage);


    LocaleUtils.initialize(context(), defaultLanguage);

    // Built from the app name, a fixed version string and the device manufacturer, model, SDK
    // level and release, then stored in Hawk.
    String defaultUserAgent = getString(R.string.app_name) + "/6.1.6146 (" + Build.MANUFACTURER + "; " + Build.MODEL + "; " + Build.VERSION.SDK_INT + "; " + Build.VERSION.RELEASE + ")";


    setContentView(R.layout.activity_launch);


    Hawk.put("galretix_user_agent", defaultUserAgent);

    // Reset on every launch; only the login paths and showProfile set it back to true.
    Hawk.put(Constants.GOTO_PROFILE, false);

    Intent intent = getIntent();
    String action = intent.getAction();
    Uri data = intent.getData();
    String logintoken = null;

    Log.d("tag", "logintoken getting ");
    Log.d("tag", "logintoken " + action);

    if (data == null) {
      Log.d("tag", "data null");
    }
    // Order of precedence: "token", then "logintoken", then "invitetoken"; only "invitetoken"
    // takes the invite path. A link without any of them falls through to the presenter.
    if (data != null) {
      String token = data.getQueryParameter("token");
      if (token != null) {
        logintoken = token;
        checkLoginToken(logintoken);
        return;
      } else {
        logintoken = data.getQueryParameter("logintoken");
        if (logintoken != null) {
          checkLoginToken(logintoken);
          return;
        }
        String invitetoken = data.getQueryParameter("invitetoken");
        if (invitetoken != null) {
          checkLoginToken(invitetoken, true);
          return;
        }
      }
    } else if (intent.hasExtra(Constants.LOGINCODE_EXTRA)) {
      String logincode = intent.getStringExtra(Constants.LOGINCODE_EXTRA);
      if (logincode != null) {
        checkLoginCode(logincode);
        return;
      }
    }
    // Reached when no token or code was handled. The presenter is created only here or after some
    // logins, so the lifecycle methods below must check it for null.
    mPresenter = new LaunchScreenPresenter(this);
    mPresenter.handleData(getIntent());
  }


  /**
   * Requests the account profile: the call runs on a new thread and its result is delivered on the
   * main thread to GetAccountProfileObserver, which is bound to this view.
   */
  public void getAccountProfile() {
    Timber.e("should get profile");

    setLoadingIndicator(true);

    Timber.e(Hawk.get("galretix_user_uuid", ""));

    HeippaRetrofitApi api = new HeippaRetrofitApi();
    UserService userService = api.getUserService();

    userService.getAccountProfile()
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .safeSubscribe(new GetAccountProfileObserver(this));
  }


  /**
   * Without a user object the request is treated as a service error; otherwise the profile screen
   * opens for that user, with true passed through.
   */
  @Override
  public void showUserProfile(AccountProfileResponse response) {


    if (response.getUser() == null) {


      mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          dialogInterface.cancel();
          mDialogsDelegate.cancelAlertDialog();
          setLoadingIndicator(false);
        }
      });
    } else {
      Navigator.navigateToProfileActivity(context(), response.getUser(), true);
    }
  }

  @Override
  public void showUserProfile(ProfileResponse response) {

  }

  /**
   * Same error dialog as a profile response with no user; dismissing it closes the dialog.
   */
  @Override
  public void getProfileError() {
    mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        mDialogsDelegate.cancelAlertDialog();
        setLoadingIndicator(false);
      }
    });
  }


  /**
   * A plain login link: same chain as an invite but with invite set to false.
   */
  private void checkLoginToken(String token) {
    checkLoginToken(token, false);
  }

  /**
   * Runs the login chain for a link token: log in, store the user and route, send the device
   * token, then fetch the Twilio token. Each step waits for the previous response.
   */
  private void checkLoginToken(String token, boolean invite) {

    Log.d("tag", "checkLoginToken");

    // Marks the session as started from a link; only this path sets the flag.
    Hawk.put("MAGICLOGIN", true);
    // The link is used once: a restart (onRestart) routes by the stored session instead.
    setIntent(new Intent(this, SplashScreenActivity.class));

    HeippaRetrofitApi api = new HeippaRetrofitApi();
    UserService userService = api.getUserService();

    userService.loginTokenLogin(token)
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext(new Consumer<LoginResponse>() {
        @Override
        public void accept(LoginResponse loginResponse) throws Exception {

          // Without a user the chain ends after this error dialog: the flatMap below returns an
          // empty stream.
          if (loginResponse.getUser() == null) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_logintoken), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                mDialogsDelegate.cancelAlertDialog();
                setLoadingIndicator(false);
              }
            });
          } else {
            // The user is stored and routed only when the email has more than three characters;
            // for example, a null email or "a@b" skips straight to creating the presenter below.
            if (loginResponse.getUser().getEmail() != null && loginResponse.getUser().getEmail().length() > 3) {

              // Drops the active duty state and cancels scheduled jobs left over from any earlier
              // session before the new user's keys are written.
              Hawk.delete("active_end_time");
              Hawk.delete("active_duty_id");
              AlarmAvailabilityUtils.cancelJobs(context());


              Hawk.put("galretix_user_apikey", loginResponse.getUser().getApikey());
              Hawk.put("galretix_user_uuid", loginResponse.getUser().getUuid());
              Hawk.put("galretix_user_username", loginResponse.getUser().getUsername());
              Hawk.put("galretix_user_email", loginResponse.getUser().getEmail());
              Hawk.put("galretix_user_is_accepted", loginResponse.getUser().getAccepted());
              Hawk.put("galretix_user_is_mentor", loginResponse.getUser().isMentor());
              Hawk.put("galretix_user_is_identified", loginResponse.getUser().isIdentified());
              Hawk.put("galretix_user_is_pseudo", false);
              Hawk.put("galretix_user_is_admin", loginResponse.getUser().isAdmin());

              // An invited user who has not accepted yet is sent to the start screen with the
              // profile flag set; this branch has no return, so the presenter below is also
              // created.
              if (invite && !loginResponse.getUser().getAccepted()) {
                Hawk.put(Constants.GOTO_PROFILE, true);
                Hawk.put(Constants.GOTO_PROFILE_DIRECT, false);
                showStart();
              } else if (!loginResponse.getUser().getAccepted()) {
                Hawk.put(Constants.GOTO_PROFILE, true);
                Hawk.put(Constants.GOTO_PROFILE_DIRECT, true);
                getAccountProfile();
                return;
              } else {
                Hawk.put(Constants.GOTO_PROFILE, false);
                Hawk.put(Constants.GOTO_PROFILE_DIRECT, false);
                Navigator.navigateToMainActivity(context(), "search");
                return;
              }

            }


            // Reached when the user's email fails the length check, or after the unaccepted-invite
            // branch.
            mPresenter = new LaunchScreenPresenter(SplashScreenActivity.this);
            mPresenter.handleData(getIntent());

          }
        }
      })
      .flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
        @Override
        public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
          // Ends the chain quietly after the error dialog above; the empty stream means the
          // device-token and Twilio steps never run.
          if (loginResponse.getUser() == null) return Observable.empty();
          HeippaRetrofitApi api = new HeippaRetrofitApi();
          return api.getChatService().updateDeviceToken(new BodyWrapper(mToken))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
        }
      })
      .doOnNext(new Consumer<BaseResponse>() {
        @Override
        public void accept(BaseResponse baseResponse) throws Exception {
          // A failed device-token update removes the stored credentials and user flags, but the
          // chain still goes on to request the Twilio token.
          if (!baseResponse.isSuccess()) {
            Hawk.delete("galretix_user_apikey");
            Hawk.delete("galretix_user_uuid");
            Hawk.delete("galretix_user_username");
            Hawk.delete("galretix_user_email");
            Hawk.delete("galretix_user_is_mentor");
            Hawk.delete("galretix_user_is_pseudo");
            Hawk.delete("galretix_user_is_identified");
            Hawk.delete("galretix_user_is_admin");
          }
        }
      })
      .flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
        @Override
        public Observable<TwilioTokenResponse> apply(BaseResponse baseResponse) throws Exception {
          // Requested whatever the device-token response said, as long as a user came back from
          // the login.
          return userService.getTwilioToken()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
        }
      })
      .safeSubscribe(new TwilioTokenObserver(this, mToken));
  }


  /**
   * Same chain as checkLoginToken but for a login code, without the invite case or the MAGICLOGIN
   * flag. Both acceptance branches return, so the presenter is created only when the email check
   * fails.
   */
  private void checkLoginCode(String loginCode) {

    Log.d("tag", "checkLoginCode");
    // Replaces the intent so the code is not sent again when onRestart relaunches with
    // getIntent().
    setIntent(new Intent(this, SplashScreenActivity.class));

    HeippaRetrofitApi api = new HeippaRetrofitApi();
    UserService userService = api.getUserService();

    userService.loginCodeLogin(loginCode)
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext(new Consumer<LoginResponse>() {
        @Override
        public void accept(LoginResponse loginResponse) throws Exception {

          if (loginResponse.getUser() == null) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_logintoken), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                mDialogsDelegate.cancelAlertDialog();
                setLoadingIndicator(false);
              }
            });
          } else {
            if (loginResponse.getUser().getEmail() != null && loginResponse.getUser().getEmail().length() > 3) {
              Hawk.delete("active_end_time");
              Hawk.delete("active_duty_id");
              AlarmAvailabilityUtils.cancelJobs(context());


              Hawk.put("galretix_user_apikey", loginResponse.getUser().getApikey());
              Hawk.put("galretix_user_uuid", loginResponse.getUser().getUuid());
              Hawk.put("galretix_user_username", loginResponse.getUser().getUsername());
              Hawk.put("galretix_user_email", loginResponse.getUser().getEmail());
              Hawk.put("galretix_user_is_accepted", loginResponse.getUser().getAccepted());
              Hawk.put("galretix_user_is_mentor", loginResponse.getUser().isMentor());
              Hawk.put("galretix_user_is_identified", loginResponse.getUser().isIdentified());
              Hawk.put("galretix_user_is_pseudo", false);
              Hawk.put("galretix_user_is_admin", loginResponse.getUser().isAdmin());


              // With no invite case, acceptance alone decides between the profile and the main
              // screen.
              if (!loginResponse.getUser().getAccepted()) {
                Hawk.put(Constants.GOTO_PROFILE, true);
                Hawk.put(Constants.GOTO_PROFILE_DIRECT, true);
                getAccountProfile();
              } else {
                Hawk.put(Constants.GOTO_PROFILE, false);
                Hawk.put(Constants.GOTO_PROFILE_DIRECT, false);
                Navigator.navigateToMainActivity(context(), "search");
              }
              return;

            }
            mPresenter = new LaunchScreenPresenter(SplashScreenActivity.this);
            mPresenter.handleData(getIntent());

          }
        }
      })
      .flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
        @Override
        public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
          if (loginResponse.getUser() == null) return Observable.empty();
          HeippaRetrofitApi api = new HeippaRetrofitApi();
          return api.getChatService().updateDeviceToken(new BodyWrapper(mToken))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
        }
      })
      .doOnNext(new Consumer<BaseResponse>() {
        @Override
        public void accept(BaseResponse baseResponse) throws Exception {
          if (!baseResponse.isSuccess()) {
            Hawk.delete("galretix_user_apikey");
            Hawk.delete("galretix_user_uuid");
            Hawk.delete("galretix_user_username");
            Hawk.delete("galretix_user_email");
            Hawk.delete("galretix_user_is_mentor");
            Hawk.delete("galretix_user_is_pseudo");
            Hawk.delete("galretix_user_is_identified");
            Hawk.delete("galretix_user_is_admin");
          }
        }
      })
      .flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
        @Override
        public Observable<TwilioTokenResponse> apply(BaseResponse baseResponse) throws Exception {
          return userService.getTwilioToken()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
        }
      })
      .safeSubscribe(new TwilioTokenObserver(this, mToken));
  }


  /**
   * Handles a new intent delivered to the running activity. Unlike onCreate, it does not check the
   * "token" parameter or return early: a link with both logintoken and invitetoken starts two
   * chains, and a login-code extra is checked even when a data URI is present.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stored first so getIntent() returns this intent unless a login chain replaces it.
    setIntent(intent);
    String logintoken = null;

    // Cleared before routing, as in onCreate, so only the login result can set it again.
    Hawk.put(Constants.GOTO_PROFILE, false);

    Uri data = intent.getData();


    if (data == null) {
      Log.d("tag", "data null");
    }
    if (data != null) {
      logintoken = data.getQueryParameter("logintoken");
      if (logintoken != null) {


        checkLoginToken(logintoken);
      }
      String invitetoken = data.getQueryParameter("invitetoken");
      if (invitetoken != null) {
        Log.d("tag", "invitetoken received");
        checkLoginToken(invitetoken, true);
      }
    }
    String logincode = null;
    if (intent.hasExtra(Constants.LOGINCODE_EXTRA)) {
      logincode = intent.getStringExtra(Constants.LOGINCODE_EXTRA);
    }

    if (logincode != null) {
      checkLoginCode(logincode);
    }
  }


  /**
   * The presenter exists only on some paths, so the null check guards every lifecycle call.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (mPresenter != null)
      mPresenter.wakeUp();
  }

  @Override
  public void onRestart() {
    // Finishing and restarting with the current intent (the latest one delivered, without a link
    // or code already used) makes the activity run onCreate again, so routing is re-evaluated
    // after returning to it.
    super.onRestart();
    finish();
    startActivity(getIntent());
  }

  /**
   * Pauses the presenter before the activity pauses, mirroring wakeUp in onResume.
   */
  @Override
  public void onPause() {
    if (mPresenter != null)
      mPresenter.sleep();
    super.onPause();
  }

  /**
   * The activity itself serves as the Context for Hawk, locale setup, navigation and the
   * presenter.
   */
  @Override
  public Context context() {
    return this;
  }

  @Override
  public void setLoadingIndicator(boolean active) {
  }

  @Override
  public void showRequestError(ErrorType type, String title, String message) {
  }

  /**
   * Force-logs-out through Utils.
   */
  @Override
  public void unauthorized() {
    Utils.forceLogout(this);
  }

  /**
   * Releases the presenter, when one was created, before the activity is destroyed.
   */
  @Override
  public void onDestroy() {
    if (mPresenter != null)
      mPresenter.destroy();
    super.onDestroy();
  }

  @Override
  public void showEmpty() {
  }

  /**
   * Opens the main screen on the given tab; the login chains use the "search" tab.
   */
  @Override
  public void showMain(String tab) {
    Navigator.navigateToMainActivity(this, tab);
  }

  /**
   * Sets both profile flags and loads the account profile, the same state the unaccepted-user
   * login branch produces.
   */
  @Override
  public void showProfile() {
    Hawk.put(Constants.GOTO_PROFILE, true);
    Hawk.put(Constants.GOTO_PROFILE_DIRECT, true);
    getAccountProfile();
  }

  /**
   * Opens the start screen; the login chain also uses it for invited users who have not accepted.
   */
  @Override
  public void showStart() {
    Navigator.navigateToStartActivity(this);
  }
}
