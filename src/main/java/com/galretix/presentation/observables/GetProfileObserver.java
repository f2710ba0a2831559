package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.Iview.IViewMain;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.Iview.IViewMessages;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.galretix.presentation.base.ProfileBaseView;
import com.orhanobut.hawk.Hawk;

/**
 * Routes a profile to the attached view. The order of the checks decides which branch a view with
 * several interfaces gets, starting with IViewMessages.
 */
public class GetProfileObserver extends BaseObserver<ProfileResponse, BaseView> {

    public GetProfileObserver(BaseView view) {
        super(view);
    }

    @Override
    public void onNext(ProfileResponse response) {
        super.onNext(response);
        if (response != null) {
            // For a mentor view, the own-profile flag comes from comparing the response uuid with
            // the stored galretix_user_uuid. It is set before showUserProfile, so the flag is in
            // place when the profile is shown.
            if (getView() instanceof IViewMessages) ((IViewMessages) getView()).showUserProfile(response);
            else if (getView() instanceof IViewMentor) {
                ((IViewMentor) getView()).mentorViewingOwnProfile(response.getUu_id().equals(Hawk.get("galretix_user_uuid")));
                ((IViewMentor) getView()).showUserProfile(response);
            }
            else if (getView() instanceof IViewSettings) ((IViewSettings) getView()).showUserProfile(response);
            else if (getView() instanceof IViewMain) ((IViewMain) getView()).showUserProfile(response);

        }else ((ProfileBaseView) getView()).getProfileError();
    }

}
