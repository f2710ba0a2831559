/*
 * Settings view told of mentor logout, a missing or ended active duty, logout, and anonymous
 * login.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.ProfileBaseView;

public interface IViewSettings extends ProfileBaseView  {
    void mentorLoggedOut();

    void activeDutyNotFound();

    void dutyEnded();

    void logoutSuccessful();

    void anonymousLoginSuccess();
}
