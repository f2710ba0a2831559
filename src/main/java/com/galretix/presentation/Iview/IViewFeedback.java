/*
 * Feedback screen callbacks: send succeeded, send failed, or feedbackError.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewFeedback extends BaseView {
    void onSendFeedbackSuccess();
    void onSendFeedbackError();
    void feedbackError();
}
