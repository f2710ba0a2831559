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
     * Passes the server's message, whether the topic is now endorsed, and the topic's list position.
     */
    void endorsedOrRemoved(String message, boolean isEndorsed, int position);

    void showPrivateThread(ThreadsResponse.Thread thread);

    void mentorViewingOwnProfile(boolean value);
}
