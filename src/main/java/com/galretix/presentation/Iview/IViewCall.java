/*
 * Call screen callbacks: call ended, permission missing, call ongoing, incoming call, and showing
 * the caller's name.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewCall extends BaseView {

    void callEnded();
    void doesNotHavePermission();
    void callIsOngoing();
    void isIncomingCall();
    void showCallerInfoOnScreen(String participantName);

}
