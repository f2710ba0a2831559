/*
 * Launch view that is routed to main (with a user name), to start, or to profile.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.ProfileBaseView;

public interface IViewLaunch extends ProfileBaseView {
    void showMain(String userName);
    void showStart();
    void showProfile();
}
