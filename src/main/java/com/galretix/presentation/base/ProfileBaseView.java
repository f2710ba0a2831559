/*
 * A BaseView that receives a loaded profile in either of two response types, or a profile-load
 * failure.
 */
package com.galretix.presentation.base;

import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;

public interface ProfileBaseView extends BaseView {
    void showUserProfile(AccountProfileResponse userProfile);

    void showUserProfile(ProfileResponse userProfile);

    void getProfileError();
}
