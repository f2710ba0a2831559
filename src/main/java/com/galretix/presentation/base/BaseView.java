/*
 * Callbacks a presenter can call on a screen: lost authorization, loading state, empty results,
 * request errors, and a context.
 */
package com.galretix.presentation.base;

import android.content.Context;

import com.galretix.data.remote.responses.error.ErrorType;

public interface BaseView {

    void unauthorized();

    void setLoadingIndicator(boolean active);

    void showEmpty();

    void showRequestError(ErrorType errorType, String code, String message);

    Context context();
}
