/*
 * Backs a thread settings screen with two server actions: leaving a thread and deleting it. Both
 * send a chat service request on a new thread and observe the reply on the main thread. On a
 * successful reply, both navigate to the main activity with the "chat" argument. Errors are only
 * logged, and a reply that isn't successful does nothing.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewThreadSettings;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.Navigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class ThreadSettingsPresenter extends BasePresenter<IViewThreadSettings> {

    private final MessagesRepository mMessagesRepo = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    private final UserService mAuthService = new HeippaRetrofitApi().getUserService();

    public ThreadSettingsPresenter(IViewThreadSettings view) {

        super(view);
    }

    /**
     * Leaving works by removing only the given user: userUuid goes into a one-element array
     * wrapped in UserUuidsWrapper, the same wrapper the recipients presenter uses to post members.
     */
    public void exitThread(String threadUuid, String userUuid) {

        messagesService.deleteThreadUsers(threadUuid, new UserUuidsWrapper(new String[]{userUuid}))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Navigation happens only when isSuccess() is true; otherwise the view
                        // gets no callback and the screen stays open.
                        if (baseResponse.isSuccess()) {
                            Navigator.navigateToMainActivity(getView().context(), "chat");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Deletes the whole thread on the server rather than removing one member; success leads to the
     * same navigation as exitThread.
     */
    public void deleteThread(String threadUuid) {

        messagesService.deleteThread(threadUuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            Navigator.navigateToMainActivity(getView().context(), "chat");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
