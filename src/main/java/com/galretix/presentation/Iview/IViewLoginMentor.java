/*
 * Mentor login view, told of success or of a username or password error.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewLoginMentor extends BaseView {
    void onMentorLoginSuccess();
    void userNameError();
    void passwordError();
}
