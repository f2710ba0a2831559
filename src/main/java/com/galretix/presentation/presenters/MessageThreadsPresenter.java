/*
 * Loads the message threads for an IViewThreads screen in one of two ways. getThreads runs an
 * async query on the local Realm store and keeps a change listener on it, so the view is pushed
 * the list again each time the stored threads change. getThreadsNew asks the chat service over the
 * network, and ThreadsObserver handles the reply. Both paths turn the loading indicator on before
 * starting. The Realm listener stays attached until removeListener detaches it.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllThreadsAsyncSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewThreads;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import timber.log.Timber;

public class MessageThreadsPresenter extends BasePresenter<IViewThreads>{

    private final MessagesThreadsRepository repo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    /**
     * Holds the results of the most recent getThreads call, and stays null until then. Each call
     * replaces it, so removeListener only reaches the listeners on the latest results.
     */
    private RealmResults<MessageThread> mThreadResults;
    private static final String TAG = "MessageThreadsPresenter";


    public MessageThreadsPresenter(IViewThreads view) {
        super(view);
        Timber.tag(TAG);
    }


    public void getThreads(){
        getView().setLoadingIndicator(true);
        // The async query returns at once with results not yet loaded. The listener below fires
        // when loading finishes and again on every later change to the matching threads.
        mThreadResults = repo.query(new AllThreadsAsyncSpecification());
        mThreadResults.addChangeListener(new RealmChangeListener<RealmResults<MessageThread>>() {
            @Override
            public void onChange(RealmResults<MessageThread> messageThreads) {
                getView().setLoadingIndicator(false);
                // A null or empty result shows the empty state. Otherwise the elements are copied
                // into an ArrayList before they are handed to the view.
                if(messageThreads != null && messageThreads.size() >0 ){
                    ArrayList<MessageThread> threadList = new ArrayList<>(messageThreads);
                    getView().showMessages(threadList);
                }else{
                    getView().showEmpty();
                }
            }
        });
    }

    public void removeListener(){
        // Null when getThreads has never run, in which case there is no listener to remove.
        if(mThreadResults != null){
            mThreadResults.removeAllChangeListeners();
        }
    }

    public void getThreadsNew(){
        getView().setLoadingIndicator(true);
        // The request runs on the IO scheduler and its callbacks arrive on the main thread, so the
        // observer can call the view directly.
        messagesService.getThreads()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ThreadsObserver(getView()));
    }


    /**
     * Each override calls BaseObserver first, and onError is inherited unchanged, so failures are
     * handled entirely by the base class.
     */
    private final class ThreadsObserver extends BaseObserver<ThreadsResponse, IViewThreads>{

        public ThreadsObserver(IViewThreads view) {
            super(view);
        }

        @Override
        public void onNext(ThreadsResponse threadsResponse) {
            super.onNext(threadsResponse);
            // A null response or an empty thread list shows the empty state rather than an empty
            // list.
            if(threadsResponse != null && threadsResponse.getThreads().size() > 0){
                getView().showThreads(threadsResponse.getThreads());
            }else{
                getView().showEmpty();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // This class clears the indicator here, after the data or empty state has been shown,
            // not in onNext.
            getView().setLoadingIndicator(false);
        }
    }
}
