/*
 * Paginated search view that receives a list of search results to show as suggestions.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.presentation.base.BaseViewPaginatedItems;

import java.util.ArrayList;

public interface IViewSearch extends BaseViewPaginatedItems {
    void showSearchSuggestions(ArrayList<SearchResponse> results);
}
