/*
 * Group thread chat view working on server thread messages: the full list, an appended message,
 * per-type file upload results, permission results, a new status for a resent message, and the
 * same empty and oversized message errors as IViewMessages.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.presentation.base.ProfileBaseView;

import java.util.List;

public interface IViewThread extends ProfileBaseView {

    void showThreadMessages(List<ThreadMessagesResponse.Message> messages);

    void updateMessageList(ThreadMessagesResponse.Message message);

    void hasPermission();
    void doesNotHavePermission();

    void fileUploadedSuccessfully(String type);
    void fileUploadedFailed(String type);

    void updateResendStatus(ThreadMessagesResponse.Message message, int status);

    void emptyMessageError();

    void messageTooBig();
}
