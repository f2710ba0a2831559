package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.UserResponse;
import com.galretix.presentation.base.ProfileBaseView;

/**
 * Callbacks for one user's profile: user data, favourite state, endorsements and a private thread.
 */
public interface IViewMentor extends ProfileBaseView {
    void showUser(UserResponse user);

    void isUserFav(boolean isFavorite);

    /**
     * Passes the new label, whether it is now endorsed, and the endorsement count.
     */
    void endorsedOrRemoved(String newLabel, boolean isEndorsed, int endorsementsInt);

    void showPrivateThread(ThreadsResponse.Thread thread);

    void mentorViewingOwnProfile(boolean value);
}
