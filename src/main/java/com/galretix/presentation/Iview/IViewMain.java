/*
 * Main view: shows the personal QR code, with or without a visibility flag, reacts to mentor
 * logout and displays the unread message count.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.ProfileBaseView;

public interface IViewMain extends ProfileBaseView {
    void showPersonalQrCode();

    void mentorLoggedOut();
    void showUnreadMessagesCounter(long unreadMessages);

    void showPersonalQrCode(boolean isShowing);
}
