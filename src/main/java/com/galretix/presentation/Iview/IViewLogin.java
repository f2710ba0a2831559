/*
 * Login view callbacks for password and magic login results, a token success, and two username
 * validation errors.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewLogin extends BaseView {

    void onLoginError();
    void onLoginSuccess();
    void onTokenSuccess();
    void usernameCharacterError();
    void usernameError();
    void onMagicLoginError();
    void onMagicLoginSuccess();
}
