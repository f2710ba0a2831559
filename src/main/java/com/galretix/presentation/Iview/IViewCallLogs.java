/*
 * Paginated view that receives a page of call logs, or is told the logs failed to load.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.presentation.base.BaseViewPaginatedItems;

import java.util.ArrayList;

public interface IViewCallLogs extends BaseViewPaginatedItems {
    void showLogs(ArrayList<CallLogsResponse> logs);
    void errorLogs();
}
