/*
 * Passes a user response to a mentor view, after setting whether the mentor is viewing their own
 * profile. A non-null response for any other view is ignored. A null response goes to
 * getProfileError through the ProfileBaseView cast.
 */
package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.UserResponse;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.galretix.presentation.base.ProfileBaseView;
import com.orhanobut.hawk.Hawk;

public class GetUserObserver extends BaseObserver<UserResponse, BaseView> {

    public GetUserObserver(BaseView view) {
        super(view);
    }

    @Override
    public void onNext(UserResponse response) {
        super.onNext(response);
        // The own-profile flag compares the user's uuid with the stored galretix_user_uuid and is
        // set before showUser.
        if (response != null) {
            // Only IViewMentor views react to a non-null response; equals is called on the
            // response's uuid against the value stored in Hawk.
            if (getView() instanceof IViewMentor ) {
                ((IViewMentor) getView()).mentorViewingOwnProfile(response.getUser().getUuid().equals(Hawk.get("galretix_user_uuid")));
                ((IViewMentor) getView()).showUser(response);
            }
        }else ((ProfileBaseView) getView()).getProfileError();
    }

}
