/*
 * Drives the settings screen: fetching the account profile, logging out, ending an active duty and
 * toggling profile visibility through the user and duty services. Hawk holds the signed-in user's
 * flags, keys and active duty. The constructor initialises it, endActiveDuty reads the active duty
 * id from it, and logout and EndActivityObserver remove entries from it. Logout also cancels
 * scheduled availability jobs, clears local thread and message storage and opens the splash
 * screen, whether the server call fails or completes.
 */
package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CEEDutiesResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.DutyService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetAccountProfileObserver;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SettingsPresenter extends BasePresenter<IViewSettings> {
    private final UserService mUserService;
    private final DutyService mDutyService;
    private final ChatService mChatService;
    /**
     * Read once when the presenter is built. FirebaseInstanceId.getToken can return null if no
     * token has been generated yet.
     */
    private final String mToken;

    public SettingsPresenter(IViewSettings view) {
        super(view);
        HeippaRetrofitApi api = new HeippaRetrofitApi();
        mUserService = api.getUserService();
        mDutyService = api.getDutyService();
        mChatService = api.getChatService();

        mToken = FirebaseInstanceId.getInstance().getToken();
        // Hawk must be initialised before the Hawk calls made in logout, endActiveDuty and
        // EndActivityObserver.
        Hawk.init(getView().context())
                .build();
    }

    public void getMyProfile() {
        // Logs at error level through Timber on every call, before the request starts.
        Timber.e("should get profile");
        getView().setLoadingIndicator(true);
        mUserService.getAccountProfile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetAccountProfileObserver(getView()));
    }

    /**
     * Local sign-out does not depend on the server's answer, because onError and onComplete run
     * the same steps. A failed logout request therefore still clears the session. onNext ignores
     * the returned text.
     */
    public void logout() {
        getView().setLoadingIndicator(true);
        mUserService.logout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String baseResponse) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The steps run in a fixed order. First the view is told. Next the role
                        // flags are stored as false rather than removed, and the identity, API key
                        // and active duty entries are deleted. Then scheduled jobs are cancelled
                        // and local threads and messages removed. Last, the splash screen opens
                        // using this view's context.
                        getView().mentorLoggedOut();
                        Hawk.put("galretix_user_is_mentor", false);
                        Hawk.put("galretix_user_is_admin", false);
                        Hawk.put("galretix_user_is_identified", false);
                        Hawk.put("galretix_user_is_pseudo", false);
                        Hawk.delete("galretix_user_uuid");
                        Hawk.delete("galretix_user_apikey");
                        Hawk.delete("galretix_user_username");
                        Hawk.delete("galretix_user_email");
                        Hawk.delete("active_end_time");
                        Hawk.delete("active_duty_id");
                        AlarmAvailabilityUtils.cancelJobs(getView().context());
                        deleteMessages();
                        Navigator.navigateToSplashActivity(getView().context());
                    }

                    @Override
                    public void onComplete() {
                        // Same sequence as onError, so a successful logout leaves identical local
                        // state.
                        getView().mentorLoggedOut();
                        Hawk.put("galretix_user_is_mentor", false);
                        Hawk.put("galretix_user_is_admin", false);
                        Hawk.put("galretix_user_is_identified", false);
                        Hawk.put("galretix_user_is_pseudo", false);
                        Hawk.delete("galretix_user_uuid");
                        Hawk.delete("galretix_user_apikey");
                        Hawk.delete("galretix_user_username");
                        Hawk.delete("galretix_user_email");
                        Hawk.delete("active_end_time");
                        Hawk.delete("active_duty_id");
                        AlarmAvailabilityUtils.cancelJobs(getView().context());
                        deleteMessages();
                        Navigator.navigateToSplashActivity(getView().context());
                    }
                });
    }

    public void endActiveDuty() {
        getView().setLoadingIndicator(true);
        // With no stored id, the default "" makes the check fail and no request is sent. The
        // indicator is then turned back off and the view is told that no active duty was found.
        String dutyId = Hawk.get("active_duty_id", "");
        if (!dutyId.isEmpty()) {
            mDutyService.endDuty(dutyId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new EndActivityObserver(getView()));
        } else {
            getView().setLoadingIndicator(false);
            getView().activeDutyNotFound();
        }
    }

    private void deleteMessages() {
        // Threads are removed with AllThreadsSpecification first, then messages with
        // AllMessagesSpecification. Each uses a new repository instance.
        MessagesThreadsRepository threadRepo = new MessagesThreadsRepository();
        threadRepo.remove(new AllThreadsSpecification());

        MessagesRepository messagesRepo = new MessagesRepository();
        messagesRepo.remove(new AllMessagesSpecification());
    }

    public void showHideUserProfile() {
        // The result goes to ProfileHideObserver. That observer overrides nothing, so all handling
        // comes from BaseObserver.
        mUserService.hideProfile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ProfileHideObserver(getView()));
    }

    private class EndActivityObserver extends BaseObserver<CEEDutiesResponse, IViewSettings> {

        EndActivityObserver(IViewSettings view) {
            super(view);
        }

        @Override
        public void onNext(CEEDutiesResponse response) {
            // The stored duty id and end time are removed before the view hears dutyEnded. A later
            // endActiveDuty call then finds no id and takes the not-found branch without a
            // request.
            Hawk.delete("active_duty_id");
            Hawk.delete("active_end_time");
            getView().dutyEnded();
            super.onNext(response);
        }
    }

    /**
     * Adds no behaviour of its own. It gives the hide-profile call a BaseObserver bound to the
     * settings view.
     */
    private class ProfileHideObserver extends BaseObserver<ProfileResponse, IViewSettings> {

        ProfileHideObserver(IViewSettings view) {
            super(view);
        }
    }
}
