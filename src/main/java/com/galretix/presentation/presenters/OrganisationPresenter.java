/*
 * Loads one organisation's details and sends requests to join an organisation, both through the
 * organisation service, with callbacks delivered on the main thread. Failures from either request
 * go to RetrofitResponseHandler together with the view. A response that lacks an organisation is
 * shown as a generic unexpected-error message built from string resources.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.OrganizationResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.responses.error.RetrofitResponseHandler;
import com.galretix.data.remote.services.OrganisationService;
import com.galretix.presentation.Iview.IViewOrganisation;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OrganisationPresenter extends BasePresenter<IViewOrganisation>{

    private final OrganisationService mService = new HeippaRetrofitApi().getOrganisationService();
    public OrganisationPresenter(IViewOrganisation view) {
        super(view);
    }


    public void getOrganisation(String id){
        // This indicator is cleared only in onComplete; after a failure, what the view shows is
        // left to RetrofitResponseHandler.
        getView().setLoadingIndicator(true);
        mService.getOrganization(id)
                .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(new Observer<OrganizationResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(OrganizationResponse organizationResponse) {
                    // A null response and a response without an organisation are treated the same
                    // way: both show the generic error with the error title and the generic_error
                    // text.
                    if(organizationResponse != null && organizationResponse.getOrganization() != null){
                        getView().showOrganisation(organizationResponse.getOrganization());
                    }else{
                        getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A fresh handler is made for each failure; it receives the throwable and the
                    // view and decides what to show.
                    new RetrofitResponseHandler().errorHandle(getView(),e);
                }

                @Override
                public void onComplete() {
                    getView().setLoadingIndicator(false);
                }
            });

    }


    public void joinOrganization(String id){
        // No loading indicator is used here. A successful response is ignored, and only a failure
        // reaches the view, through RetrofitResponseHandler.
        mService.joinOrganization(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<OrganizationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrganizationResponse organizationResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        new RetrofitResponseHandler().errorHandle(getView(),e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
