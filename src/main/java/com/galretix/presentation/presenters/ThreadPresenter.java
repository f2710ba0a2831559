/*
 * Drives a chat thread screen: it loads and sends thread messages through the chat service,
 * uploads image files to a media endpoint, checks file permissions and reports each outcome to the
 * IViewThread view. Network work runs on a new thread, and results are moved to the main thread
 * before any view method is called. After a thread's messages load, the presenter asks the server
 * to mark that thread read. A successful send reloads the thread so the new message appears. Local
 * message and thread repositories back the stored per-user message list, local read marking and
 * the launcher badge count.
 */
package com.galretix.presentation.presenters;

import android.util.Base64;

import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.MessagesByUserSpecification;
import com.galretix.data.local.specification.ThreadByUserSpecification;
import com.galretix.data.local.wrapper.SendMessageWrapper;
import com.galretix.data.local.wrapper.SendThreadMessageWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.remote.responses.UnreadCountResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewThread;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetProfileObserver;
import com.galretix.utils.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class ThreadPresenter extends BasePresenter<IViewThread> {

    /**
     * Each presenter instance creates its own repositories and API service clients rather than
     * receiving them from a caller.
     */
    private final MessagesRepository mMessagesRepo = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    private final UserService mAuthService = new HeippaRetrofitApi().getUserService();

    private final PermissionUtils permissionChecker;

    public ThreadPresenter(IViewThread iViewChat) {
        super(iViewChat);
        // The checker is built from the view's context, so the view must be usable as soon as the
        // presenter is constructed.
        permissionChecker = new PermissionUtils(getView().context());
    }

    /**
     * Reports to the view whether file permissions are still needed: doesNotHavePermission when
     * lacksPermissions returns true for FILE_PERMISSIONS, hasPermission otherwise. Exactly one of
     * the two callbacks fires per call.
     */
    public void checkFilePermissions() {
        if (permissionChecker.lacksPermissions(PermissionsActivity.FILE_PERMISSIONS)) {
            getView().doesNotHavePermission();
        } else {
            getView().hasPermission();
        }
    }

    /**
     * Sends the whole file as base64 inside a JSON body with an HTTP PUT to the media service,
     * keyed by imageIdentifier. Every failure or result is reported to the view with that same
     * identifier, so the caller can match it to the pending image.
     */
    public void uploadFileOnServer(final String imageIdentifier, File imageFile) {
        if (imageFile == null) {
            // A null file ends here with showEmpty, not fileUploadedFailed, and no request is
            // made.
            getView().showEmpty();
        } else {
            byte[] bytes;
            // The buffer size comes from the file length cast to int, and a single read call fills
            // it. A file that can't be opened or read whole fails the upload, and nothing is sent.
            bytes = new byte[(int) imageFile.length()];
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(imageFile))) {
                if (bufferedInputStream.read(bytes, 0, bytes.length) < bytes.length) throw new IOException("short read");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                getView().fileUploadedFailed(imageIdentifier);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                getView().fileUploadedFailed(imageIdentifier);
                return;
            }

            // The JSON is built by string concatenation, and NO_WRAP keeps the base64 text free of
            // line breaks that would otherwise land inside the JSON string. The type is always
            // sent as png and private as false, whatever the file holds. A 3-byte file becomes 4
            // base64 characters, so the body is about a third larger than the file.
            String requestBody = "{\"type\": \"png\",\"private\": false,\"data\": \"" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\"}";

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
            final OkHttpClient client = new OkHttpClient();
            // The %s is replaced by imageIdentifier, giving media_url + "/images/" +
            // imageIdentifier + "?apikey=" + media_apikey, with both outer parts read from string
            // resources.
            String url = String.format(getView().context().getString(R.string.media_url) + "/images/%s?apikey=" + getView().context().getString(R.string.media_apikey), imageIdentifier);

            Request request = new Request.Builder()
                    .url(url)
                    .put(body)
                    .build();

            // OkHttp runs these callbacks on its own worker thread, not the main thread, so the view
            // methods are handed to the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            getView().fileUploadedFailed(imageIdentifier);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body to a string consumes and closes it. onResponse fires for
                    // any HTTP status, so a non-2xx reply is a failed upload.
                    response.body().string();
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                getView().fileUploadedSuccessfully(imageIdentifier);
                            } else {
                                getView().fileUploadedFailed(imageIdentifier);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads every locally stored message for the user from the message repository and hands the
     * list to MessageListObserver on the main thread.
     */
    public void getMessages(String userUuid) {
        Observable.just(getAllMessages(userUuid))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new MessageListObserver(getView()));
    }

    private ArrayList<Message> getAllMessages(String userUuid) {
        return new ArrayList<>(mMessagesRepo.query(new MessagesByUserSpecification(userUuid)));
    }

    /**
     * Marks the user's local messages read and updates the user's local thread record with an
     * empty text, false and the current time. It then sets the launcher badge to the count that
     * markAllMessagesFromUserRead returns. All of this runs on the calling thread, and nothing
     * here goes to the server.
     */
    public void setMessagesRead(String userUuid) {
        int unReadCount = mMessagesRepo.markAllMessagesFromUserRead(userUuid);
        mThreadsRepo.changeThreadStatus(userUuid, "", false, System.currentTimeMillis());
        ShortcutBadger.applyCount(getView().context(), unReadCount);
    }

    public void reSendMessage(Message message, int position, String userUuid) {
        new SendMessageWrapper(message.getText(), userUuid);
    }

    /**
     * Posts text with an optional attachment to the thread on the server. Nothing is stored
     * locally here, and the view sees the message only once the thread is reloaded.
     */
    public void sendMessage(String threadUuid, String text, String attachment) {
        // Empty text is dropped with no view callback.
        if (text.isEmpty()) {
            return;
        }

        Timber.e("" + text.getBytes().length);

        // The limit counts Java chars, not bytes: 65535 chars pass, while 65536 are refused with
        // messageTooBig before any request.
        if (text.length() >= 65536) {
            getView().messageTooBig();
            return;
        }
        SendThreadMessageWrapper sendMessageWrapper = new SendThreadMessageWrapper(text, attachment);

        // Putting observeOn before subscribeOn doesn't change the threading: the request is made
        // on a new thread and the callbacks run on the main thread.
        messagesService.sendThreadMessage(threadUuid, sendMessageWrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(BaseResponse sentResponse) {
                        // Only a success reply triggers a reload through getThreadMessages. An
                        // unsuccessful reply, or a transport error that is only logged in onError,
                        // leaves the view as it was.
                        if (sentResponse.isSuccess()) {
                            getThreadMessages(threadUuid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The indicator is turned off in onComplete, and in onError, which also logs.
     */
    public void getThreadMessages(String threadUuid) {
        // The indicator goes on before the request so it shows while the call is in flight.
        getView().setLoadingIndicator(true);

        messagesService.getThreadMessages(threadUuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<ThreadMessagesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ThreadMessagesResponse threadMessagesResponse) {
                        // A null response, a null list and an empty list all end in showEmpty;
                        // only a list with at least one message is shown.
                        if (threadMessagesResponse != null && threadMessagesResponse.getMessages() != null && threadMessagesResponse.getMessages().size() > 0)
                            getView().showThreadMessages(threadMessagesResponse.getMessages());
                        else
                            getView().showEmpty();
                        // The loaded messages have been read.
                        markThreadRead(threadUuid);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                        getView().setLoadingIndicator(false);
                    }

                    @Override
                    public void onComplete() {
                        getView().setLoadingIndicator(false);
                    }
                });
    }

    /**
     * Marks every message of the thread read on the server. The unread count of the reply is not
     * used; errors are only logged.
     */
    private void markThreadRead(String threadUuid) {
        messagesService.markAllThreadMessagesAsRead(threadUuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<UnreadCountResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UnreadCountResponse unreadCountResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Records an outgoing message locally: it creates or updates the thread for sender, then
     * stores the message as upstream text with status STATUS_SENDING and returns it.
     */
    private Message saveMessage(String sender, String message, String personName, String personPicture) {
        // With no local thread for the sender, a new MessageThread is built from the name, picture
        // and message text. Otherwise the existing thread gets the message text and current time
        // through changeThreadStatus.
        if (mThreadsRepo.querySingle(new ThreadByUserSpecification(sender)) == null) {
            MessageThread threadToSave = new MessageThread(personName, sender, personPicture, false, message, System.currentTimeMillis());
            mThreadsRepo.insert(threadToSave);
        } else {
            mThreadsRepo.changeThreadStatus(sender, message, false, System.currentTimeMillis());
        }
        // The message's timestamp is read separately from the thread's, so the two can differ by a
        // few milliseconds.
        Message newMessage = new Message(message, sender, Message.TYPE_UPSTREAM, Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), null, Message.STATUS_SENDING);
        mMessagesRepo.insert(newMessage);
        return newMessage;
    }

    /**
     * Fetches the profile for uuid and leaves all handling of the reply to GetProfileObserver on
     * the main thread.
     */
    public void getUserStatus(String uuid) {
        mAuthService.getProfile(uuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetProfileObserver(getView()));
    }

    /**
     * Only the empty case is handled here: a null or empty list calls showEmpty after
     * BaseObserver.onNext has run.
     */
    private final class MessageListObserver extends BaseObserver<ArrayList<Message>, IViewThread> {
        MessageListObserver(IViewThread view) {
            super(view);
        }

        @Override
        public void onNext(ArrayList<Message> messages) {
            super.onNext(messages);
            if (messages == null || messages.size() <= 0) {
                getView().showEmpty();
            }
        }
    }

    /**
     * Applies the same checks as the inline observer in getThreadMessages but doesn't mark the
     * thread read. It turns the loading indicator off in onComplete, after BaseObserver's own
     * handling.
     */
    private final class ThreadMessagesObserver extends BaseObserver<ThreadMessagesResponse, IViewThread> {

        public ThreadMessagesObserver(IViewThread view) {
            super(view);
        }

        @Override
        public void onNext(ThreadMessagesResponse threadMessagesResponse) {
            super.onNext(threadMessagesResponse);
            if (threadMessagesResponse != null && threadMessagesResponse.getMessages() != null && threadMessagesResponse.getMessages().size() > 0)
                getView().showThreadMessages(threadMessagesResponse.getMessages());
            else
                getView().showEmpty();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().setLoadingIndicator(false);
        }
    }
}
