/*
 * Profile view callbacks: show account details and topic suggestions, report per-type file uploads
 * as success or failure, report permission granted or missing, confirm a saved profile with an
 * acceptance flag, and report a name error.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

public interface IViewProfile extends BaseView {
    void showUserProfile(AccountProfileResponse userDetails);
    void fileUploadedSuccessfully(String type);
    void fileUploadedFailed(String type);

    void doesNotHavePermission();

    void hasPermission();

    void onProfileSaveSuccess(boolean isAccepted);

    void showSearchTopicsSuggestions(ArrayList<Topic> topics);

    void onProfileNameError();

}
