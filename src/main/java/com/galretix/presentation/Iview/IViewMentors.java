/*
 * Paginated list view that receives a page of mentor profiles, or is told the list failed to load.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.base.BaseViewPaginatedItems;

import java.util.ArrayList;

public interface IViewMentors extends BaseViewPaginatedItems {
    void showMentors(ArrayList<ProfileResponse> mentors);
    void errorMentorsList();
}
