/*
 * Schedule view that shows one event in detail or a list of events.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.EventResponse;
import com.galretix.presentation.base.BaseView;

import java.util.List;

public interface IViewSchedule extends BaseView {
    void showSchedule(EventResponse event);
    void showEventList(List<EventResponse> events);
}
