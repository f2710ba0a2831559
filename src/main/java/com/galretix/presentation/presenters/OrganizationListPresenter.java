/*
 * Requests one page of organisations and shows it on an IViewOrganisations screen. It also passes
 * the view a total item count read from the X-Total-Count response header. The observer receives
 * the raw Retrofit Response so it can read the HTTP status and headers, and it separates success,
 * an empty body and a 401 reply.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.OrganizationsResponse;
import com.galretix.data.remote.services.OrganisationService;
import com.galretix.presentation.Iview.IViewOrganisations;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;

import retrofit2.Response;

public class OrganizationListPresenter extends BasePresenter<IViewOrganisations>{

    private final OrganisationService mOrganizationService = new HeippaRetrofitApi().getOrganisationService();

    public OrganizationListPresenter(IViewOrganisations view) {
        super(view);
    }

    /**
     * limit, page and sort are passed unchanged to the service.
     */
    public void getOrganizations(final int limit, final int page, final int sort){
        getView().setLoadingIndicator(true);
        // The request runs on a new thread and its result is delivered on the main thread, where
        // OrganizationsObserver calls the view.
        mOrganizationService.getOrganizations(limit,page,sort)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OrganizationsObserver(getView()));
    }






    private final class OrganizationsObserver extends BaseObserver<Response<OrganizationsResponse>, IViewOrganisations> {


        private OrganizationsObserver(IViewOrganisations view) {
            super(view);
        }

        @Override
        public void onNext(Response<OrganizationsResponse> response) {
            super.onNext(response);
            // Only a 2xx status takes this branch. A 401 calls unauthorized, and any other status
            // does nothing here beyond BaseObserver's onNext.
            if(response.isSuccessful()){
                if(response.body() != null){
                    getView().showOrganisations(response.body());
                    // The header text is parsed as a decimal int, so a header of "57" passes 57 to
                    // the view alongside the page just shown.
                    getView().totalItems(Integer.parseInt(response.headers().get("X-Total-Count")));
                }else{
                    getView().showEmpty();
                }
            }else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                getView().unauthorized();
            }
        }
    }


}
