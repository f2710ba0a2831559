/*
 * Base presenter that holds its view weakly and keeps a view-ready flag: sleep and destroy both
 * publish false, and wakeUp publishes true.
 */
package com.galretix.presentation.base;

import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    private final WeakReference<V> mView;
    /**
     * A BehaviorSubject replays its latest value, so a new subscriber gets the current ready state
     * at once.
     */
    private BehaviorSubject<Boolean> mViewReady;

    public BasePresenter(V view) {
        mViewReady = BehaviorSubject.create();
        mView = new WeakReference<V>(view);
    }

    protected V getView() {
        return mView.get();
    }

    public void destroy() {
        mViewReady.onNext(false);
    }

    public void sleep() { // Use when view is on background
        mViewReady.onNext(false);
    }

    public void wakeUp() {  // Use when view is on foreground
        mViewReady.onNext(true);
    }
}
