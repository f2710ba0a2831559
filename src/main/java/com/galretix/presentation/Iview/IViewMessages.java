/*
 * Chat view for a locally stored thread: the full list, an appended message, a resend status, and
 * errors for empty or oversized messages.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.local.model.Message;
import com.galretix.presentation.base.ProfileBaseView;

import java.util.ArrayList;

public interface IViewMessages extends ProfileBaseView {

    void showThread(ArrayList<Message> messages);

    void updateMessageList(Message newMessage);

    void updateResendStatus(Message message, int status);

    void emptyMessageError();

    void messageTooBig();
}
