/*
 * Shows a screen with a toolbar, explanatory text and a logout button, all set in Lato typefaces
 * loaded from assets. The toolbar's up arrow and the back key both just finish the activity.
 * Tapping logout sends a logout request to the server and then, on success or failure, clears the
 * stored user flags and credentials in Hawk, cancels availability jobs, deletes all local message
 * threads and messages, and opens the splash screen.
 */
package com.galretix.presentation.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SwitchUserActivity extends AppCompatActivity{

    private static final String TAG = SwitchUserActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.switch_info_title)
    TextView mInfoTitle;
    @BindView(R.id.switch_info_text)
    TextView mInfoText;
    @BindView(R.id.switch_logout_button)
    TextView mLogoutButton;

    /**
     * Loaded once in onCreate and shared by the text views.
     */
    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switch_user);
        Timber.tag(TAG);

        ButterKnife.bind(this);
        // setToolbar runs before the fonts below are loaded, so its setTypeface receives null; the
        // heavy face reaches the title at the setTypeface call after the fonts load.
        setToolbar();
        LatoRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Heavy.ttf");
        mToolbarTitle.setTypeface(LatoHeavy);
        mInfoTitle.setTypeface(LatoRegular);
        mInfoText.setTypeface(LatoRegular);
        mLogoutButton.setTypeface(LatoRegular);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home (up) calls onBackPressed, which finishes the activity; super is still called
        // afterwards and its result returned.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void setToolbar() {
        // The built-in title is emptied so only the custom mToolbarTitle text shows.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.switch_title));
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Local sign-out happens in onComplete, and an error goes there too, so a failed logout still
     * signs out on this device, as the other logouts do.
     */
    @OnClick (R.id.switch_logout_button)
    void logout() {
        // The request runs on a new thread and its callbacks on the main thread; safeSubscribe
        // wraps the observer so an exception thrown by a callback is reported through RxJava's
        // error handling rather than thrown back into the stream.
        new HeippaRetrofitApi().getUserService().logout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {}

            // The response body is ignored; only the end of the request matters.
            @Override
            public void onNext(String s) {}

            @Override
            public void onError(Throwable e) { onComplete(); }

            @Override
            public void onComplete() {
                // Role flags are stored as false rather than deleted, so later reads find an
                // explicit false; identity, key and duty entries are removed outright.
                Hawk.put("galretix_user_is_mentor", false);
                Hawk.put("galretix_user_is_identified", false);
                Hawk.put("galretix_user_is_pseudo", false);
                Hawk.put("galretix_user_is_admin", false);
                Hawk.delete("galretix_user_uuid");
                Hawk.delete("galretix_user_apikey");
                Hawk.delete("galretix_user_username");
                Hawk.delete("galretix_user_email");
                Hawk.delete("active_end_time");
                Hawk.delete("active_duty_id");
                // Pending availability jobs are cancelled and every stored thread and message is
                // removed through the match-all specifications.
                AlarmAvailabilityUtils.cancelJobs(getApplicationContext());
                new MessagesThreadsRepository().remove(new AllThreadsSpecification());
                new MessagesRepository().remove(new AllMessagesSpecification());
                // Navigation uses the application context and comes last, after local data has
                // been cleared.
                Navigator.navigateToSplashActivity(getApplicationContext());
            }
        });
    }
}
