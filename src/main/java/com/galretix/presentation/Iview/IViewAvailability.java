/*
 * View callbacks: availability changed, or no active duty exists.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewAvailability extends BaseView {
    void availabilityChanged();
    void activeDutyEmpty();
}
