/*
 * Base RxJava observer for presenter requests. It holds the view weakly, turns the view's loading
 * indicator off on each item and on completion, and passes errors along with the view to
 * RetrofitResponseHandler.
 */
package com.galretix.presentation.base;

import com.galretix.data.remote.responses.error.RetrofitResponseHandler;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

public class BaseObserver<T, V extends BaseView> extends DisposableObserver<T> {

    /**
     * Weak, so a pending request does not keep the view alive.
     */
    private final WeakReference<V> mView;

    public BaseObserver(V view) {
        mView = new WeakReference<>(view);
    }

    public V getView() {
        return mView.get();
    }

    @Override
    public void onNext(T t) {
        if (getView() != null) getView().setLoadingIndicator(false);
    }

    @Override
    public void onComplete() {
        if (getView() != null) getView().setLoadingIndicator(false);
    }

    @Override
    public void onError(Throwable e) {
        new RetrofitResponseHandler().errorHandle(getView(), e);
    }
}
