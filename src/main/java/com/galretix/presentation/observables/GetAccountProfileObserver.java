/*
 * Sends an account profile response to the view that asked for it. The first interface the view
 * implements, among settings, launch and main, decides which showUserProfile is called. A view
 * matching none of them gets nothing. A null response goes to getProfileError through the
 * ProfileBaseView cast.
 */
package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.Iview.IViewMain;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.galretix.presentation.base.ProfileBaseView;

public class GetAccountProfileObserver extends BaseObserver<AccountProfileResponse, BaseView> {

    public GetAccountProfileObserver(BaseView view) {
        super(view);
    }

    @Override
    public void onNext(AccountProfileResponse response) {
        super.onNext(response);
        if (response != null) {
            // Order matters: a view implementing several of these interfaces is handled only by
            // the first one matched.
            if (getView() instanceof IViewSettings) ((IViewSettings) getView()).showUserProfile(response);
            else if (getView() instanceof IViewLaunch) ((IViewLaunch) getView()).showUserProfile(response);
            else if (getView() instanceof IViewMain) ((IViewMain) getView()).showUserProfile(response);

        }else ((ProfileBaseView) getView()).getProfileError();
    }

}
