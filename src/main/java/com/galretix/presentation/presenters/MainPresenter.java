package com.galretix.presentation.presenters;

import com.galretix.data.local.model.Message;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.local.specification.UnreadMessagesAsyncSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.AppResponse;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.UnreadCountResponse;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMain;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetAccountProfileObserver;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Main-screen presenter. It also listens to the local unread-message query so the counter follows
 * Realm changes.
 */
public class MainPresenter extends BasePresenter<IViewMain> implements RealmChangeListener<RealmResults<Message>> {

    private final MessagesRepository repo;
    private RealmResults<Message> items;
    private final UserService userService;

    public MainPresenter(IViewMain view) {
        super(view);
        userService = new HeippaRetrofitApi().getUserService();
        // Logs an APP_START event each time this presenter is constructed. The reply only passes
        // through BaseObserver.
        userService.addEvent("APP_START")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new EventObserver(getView()));
        repo = new MessagesRepository();
        Hawk.init(getView().context())
                .build();
    }

    public void getMyProfile() {
        getView().setLoadingIndicator(true);
        userService.getAccountProfile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetAccountProfileObserver(getView()));

    }

    /**
     * Only show_schedule_view is kept in Hawk. The QR-code flag goes straight to the view. On
     * error the no-argument showPersonalQrCode is used.
     */
    public void getAppContent() {
        getView().setLoadingIndicator(true);
        new HeippaRetrofitApi().getUserService()
                .getAppContent("newco")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith( new Observer<AppResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AppResponse appResponse) {
                        Hawk.put("show_schedule_view", appResponse.getContent().getFeatures().isShowScheduleView());
                        boolean qr = appResponse.getContent().getFeatures().isShowPersonalQrCode();

                        getView().showPersonalQrCode(qr);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setLoadingIndicator(false);
                        getView().showPersonalQrCode();
                    }

                    @Override
                    public void onComplete() {
                        getView().setLoadingIndicator(false);
                    }
                });

    }

    /**
     * The counter has two sources: the remote total on reply, and the local result size on every
     * Realm change. Whichever arrives last is shown. Remote errors are ignored.
     */
    public void getUnreadMessages() {
        // Each call creates new results and registers this listener on them. removeChangeListener
        // detaches only the most recent ones.
        items = repo.query(new UnreadMessagesAsyncSpecification());
        items.addChangeListener(this);

        userService.getUnreadMessagesCount()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith( new Observer<UnreadCountResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UnreadCountResponse unreadCountResponse) {
                        long count = unreadCountResponse.getTotalUnreadMessages();
                        getView().showUnreadMessagesCounter(count);
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });

    }

    private class EventObserver extends BaseObserver<BaseResponse , IViewMain> {
        EventObserver(IViewMain view) {
            super(view);
        }

        @Override
        public void onNext(BaseResponse baseResponse) {
            super.onNext(baseResponse);
        }
    }

    @Override
    public void onChange(RealmResults<Message> element) {
        // Shows the local unread count, e.g. 3 unread messages in Realm gives a counter of 3.
        getView().showUnreadMessagesCounter(element.size());
    }

    /**
     * Must only be called after getUnreadMessages. Until then items is null.
     */
    public void removeChangeListener() {
        items.removeChangeListener(this);
    }

    /**
     * Local cleanup is the same on error and on completion, so the device is logged out even if
     * the server call fails. Role flags are set to false, while identity keys are deleted.
     */
    public void logout() {
        getView().setLoadingIndicator(true);
        userService.logout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe( new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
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

                        // Navigation comes last, after flags, jobs and stored messages are
                        // cleared.
                        Navigator.navigateToSplashActivity(getView().context());
                    }
                });
    }

    /**
     * Clears all local threads, then all local messages.
     */
    private void deleteMessages() {
        MessagesThreadsRepository threadsRepository = new MessagesThreadsRepository();
        threadsRepository.remove(new AllThreadsSpecification());

        MessagesRepository repository = new MessagesRepository();
        repository.remove(new AllMessagesSpecification());
    }
}
