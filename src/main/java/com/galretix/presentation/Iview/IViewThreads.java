/*
 * Thread list view fed either server threads or locally stored MessageThread entries, through two
 * separately named methods.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.local.model.MessageThread;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface IViewThreads extends BaseView {
    void showThreads(List<ThreadsResponse.Thread> threads);
    void showMessages(ArrayList<MessageThread> threads);
}
