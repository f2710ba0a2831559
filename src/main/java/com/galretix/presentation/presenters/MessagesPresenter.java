/*
 * Handles one chat conversation with a single person: reading its stored messages, marking them
 * read, sending text messages and fetching that user's profile. Sending first validates the text
 * and stores it locally as STATUS_SENDING, creating or updating the person's thread. It then posts
 * the text to the chat service and rewrites the stored status to STATUS_SENT or STATUS_NOT_SENT,
 * handing the updated message to the view. reSendMessage repeats only the network and status step
 * for a message that is already stored.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.model.Message;
import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.MessagesByUserSpecification;
import com.galretix.data.local.specification.ThreadByUserSpecification;
import com.galretix.data.local.wrapper.SendMessageWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.MessageResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMessages;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetProfileObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

public class MessagesPresenter extends BasePresenter<IViewMessages> {

    private final MessagesRepository mMessagesRepo = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    private final UserService mAuthService = new HeippaRetrofitApi().getUserService();


    public MessagesPresenter(IViewMessages view) {
        super(view);
    }

    public void getMessages(String personID){
        // Observable.just evaluates its argument immediately, so getAllMessages queries the
        // repository on the calling thread. Only the emission moves to a new thread before it is
        // delivered on the main thread.
        Observable.just(getAllMessages(personID))
                  .subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new MessageListObserver(getView()));

    }

    private ArrayList<Message> getAllMessages(String personID){
        // The query result is copied into a plain ArrayList. If nothing is stored, an empty list
        // reaches MessageListObserver, which shows the empty state.
        return new ArrayList<>(mMessagesRepo.query(new MessagesByUserSpecification(personID)));
    }

    public void setMessagesRead(String personID){
        // The count returned by the repository is what becomes the launcher badge number below.
        int unreadMessages = mMessagesRepo.markAllMessagesFromUserRead(personID);
        // Updates this person's thread with an empty text, false and the current time, using the
        // same call that saveMessage makes with a message text.
        mThreadsRepo.changeThreadStatus(personID,"",false, System.currentTimeMillis());
        ShortcutBadger.applyCount(getView().context(), unreadMessages);
    }

    /**
     * position is handed back so the view can update that row. The status is set to STATUS_SENT on
     * success and STATUS_NOT_SENT on error.
     */
    public void reSendMessage(final Message message, final int position, final String personID){
        // Only the text and recipient go to the service. The stored message is not touched until a
        // response or error arrives.
        SendMessageWrapper wrapper = new SendMessageWrapper(message.getText(),personID);
        messagesService.sendMessage(wrapper)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<MessageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MessageResponse messageResponse) {
                        // Any emitted response counts as success. The returned updated message
                        // goes to the view together with the row position the caller passed in.
                        Message updatedMessage = mMessagesRepo.updateMessageStatus(message,Message.STATUS_SENT);
                        getView().updateResendStatus(updatedMessage,position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Message updatedMessage = mMessagesRepo.updateMessageStatus(message,Message.STATUS_NOT_SENT);
                        getView().updateResendStatus(updatedMessage,position);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void sendMessage(final String personID, String message, String personName, String personAvatar){

        // Nothing is stored or sent for an empty text; the view is told instead.
        if(message.isEmpty()){
            getView().emptyMessageError();
            return;
        }
        Timber.e(""+message.getBytes().length);
        // getBytes uses the platform default charset, which is UTF-8 on Android, so the limit
        // counts encoded bytes, not characters. For example, 1024 three-byte characters make 3072
        // bytes and are rejected, while 3071 ASCII characters pass.
        if(message.getBytes().length >= 3072){
            getView().messageTooBig();
            return;
        }
        // The message is stored as STATUS_SENDING before any request is made, so it already exists
        // locally if the request fails.
        final Message savedMessage  = saveMessage(personID, message,personName,personAvatar);

        // The value wrapped by just was built above on the calling thread. Inside flatMap, only
        // the send request is moved onto its own new thread.
        Observable.just(savedMessage).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Message, Observable<MessageResponse>>() {

                    @Override
                    public Observable<MessageResponse> apply(Message message) throws Exception {
                        SendMessageWrapper wrapper = new SendMessageWrapper(message.getText(),personID);
                        return messagesService.sendMessage(wrapper)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).safeSubscribe(new Observer<MessageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MessageResponse messageResponse) {
                        // The status update uses savedMessage, which is the same object that was
                        // stored before sending.
                        Message updatedMessage = mMessagesRepo.updateMessageStatus(savedMessage,Message.STATUS_SENT);
                        getView().updateMessageList(updatedMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message stays stored as STATUS_NOT_SENT, ready for
                        // reSendMessage.
                        Message updatedMessage = mMessagesRepo.updateMessageStatus(savedMessage,Message.STATUS_NOT_SENT);
                        getView().updateMessageList(updatedMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It writes the person's thread first and then the
     * new message, and returns the Message object that the send observers later pass to
     * updateMessageStatus.
     */
    private Message saveMessage(String personID,String message,String personName,String avatar){
        //Check if we already have thread
        MessageThread thread = mThreadsRepo.querySingle(new ThreadByUserSpecification(personID));
        if(thread == null){
            //Create a new thread and save it
            MessageThread newThread = new MessageThread(personName,personID,avatar,false,message,System.currentTimeMillis());
            mThreadsRepo.insert(newThread);
        }else{
            //Update the last message and change its status
            mThreadsRepo.changeThreadStatus(personID,message,false, System.currentTimeMillis());
        }
        Message sendMessage = new Message(message,personID,Message.TYPE_UPSTREAM,Message.MESSAGE_TYPE_TEXT,System.currentTimeMillis(),null,Message.STATUS_SENDING);
        mMessagesRepo.insert(sendMessage);
        return sendMessage;
    }


    public void getUserStatus(String user){
        // The response, including any failure, is handled entirely by GetProfileObserver.
        mAuthService.getProfile(user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetProfileObserver(getView()));

    }


    /**
     * Receives the list built by getMessages. A null or empty list shows the empty state instead
     * of the conversation.
     */
    private final class MessageListObserver extends BaseObserver<ArrayList<Message>,IViewMessages>{


        MessageListObserver(IViewMessages view) {
            super(view);
        }

        @Override
        public void onNext(ArrayList<Message> messages) {
            super.onNext(messages);
            if(messages != null && messages.size() > 0){
                getView().showThread(messages);
            }else{
                getView().showEmpty();
            }
        }
    }
}
