/*
 * Recipient picker for threads: shows mentor profiles and search suggestions, reports whether a
 * recipient update succeeded, and can open a private thread.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

public interface IViewThreadRecipients extends BaseView {
    void showMentors(ArrayList<ProfileResponse> mentors);
    void updateSuccess();
    void updateFail();
    void showPrivateThread(ThreadsResponse.Thread thread);
    void showSearchSuggestions(ArrayList<SearchResponse> results);
}
