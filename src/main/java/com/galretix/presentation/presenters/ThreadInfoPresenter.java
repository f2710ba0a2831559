/*
 * Backs the thread info screen: checking file permissions, creating and updating chat threads, and
 * uploading a thread image. Thread creation and updates go through the chat service on a new
 * thread. Their inline observers map the response's isSuccess flag to success or failure view
 * calls and only log stream errors. The image upload does not use Retrofit. It reads the whole
 * file, base64-encodes it into a JSON body and PUTs it with a fresh OkHttpClient, then posts the
 * result back to the main thread.
 */
package com.galretix.presentation.presenters;

import android.util.Base64;

import com.galretix.R;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.wrapper.CreateThreadWrapper;
import com.galretix.data.local.wrapper.SaveThreadWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewThreadInfo;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.PermissionUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class ThreadInfoPresenter extends BasePresenter<IViewThreadInfo> {

    private final MessagesRepository mMessagesRepo = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    private final UserService mAuthService = new HeippaRetrofitApi().getUserService();
    private final PermissionUtils permissionChecker;

    public ThreadInfoPresenter(IViewThreadInfo view) {
        super(view);
        // Built from the view's context, so the view must supply a context when the presenter is
        // created.
        permissionChecker = new PermissionUtils(getView().context());
    }

    public void checkFilePermissions() {
        if (permissionChecker.lacksPermissions(PermissionsActivity.FILE_PERMISSIONS)) {
            getView().doesNotHavePermission();
        } else {
            getView().hasPermission();
        }
    }

    public void createThread(String name, String description, String[] users) {
        CreateThreadWrapper newThread = new CreateThreadWrapper(name, description, users);
        // subscribeOn takes effect wherever it sits in the chain, so the request still runs on a
        // new thread even though observeOn is written first, and results still arrive on the main
        // thread. The observer returned by subscribeWith is not kept.
        messagesService.postThreadNew(newThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse response) {

                        // Only a response that arrives with isSuccess() false leads to
                        // createThreadFail. A stream error goes to onError instead, which only
                        // logs it.
                        if (!response.isSuccess()) {
                            getView().createThreadFail();
                        } else {
                            getView().createThreadSuccess();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void saveThread(String tuuid, String name, String description) {
        SaveThreadWrapper saveThread = new SaveThreadWrapper(name, description);
        messagesService.putThreadUpdate(tuuid, saveThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse response) {

                        // Same mapping as createThread: isSuccess() chooses between saveThreadFail
                        // and saveThreadSuccess, and stream errors are only logged.
                        if (!response.isSuccess()) {
                            getView().saveThreadFail();
                        } else {
                            getView().saveThreadSuccess();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void uploadThreadImage(String threadUUID, File imageFile) {

        if (imageFile == null) {
            getView().showEmpty();
        } else {
            // The buffer is sized from File.length() at this moment, and the read below must fill
            // it completely.
            int size = (int) imageFile.length();
            byte[] bytes = new byte[size];

            // A file that can't be opened or read whole fails the upload, and nothing is sent.
            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile))) {
                // A read call can return fewer bytes than requested, so any short result becomes
                // an IOException and a truncated image is never encoded. For example, a
                // 10,000-byte file returning 8,192 bytes takes the failure path.
                if (buf.read(bytes, 0, bytes.length) < bytes.length) throw new IOException("short read");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                getView().imageUploadFail(threadUUID);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                getView().imageUploadFail(threadUUID);
                return;
            }

            // NO_WRAP keeps the output on one line, because line breaks would break the JSON
            // string it is pasted into. Base64 output contains only letters, digits, +, / and =,
            // so it needs no JSON escaping.
            final String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);

            // The body carries type png, private false and the encoded bytes as data. The type
            // field is fixed whatever format the file actually holds.
            String json = "{\"type\": \"png\",\"private\": false,\"data\": \"" + base64 + "\"}";
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            OkHttpClient client = new OkHttpClient();
            // The media_url resource is joined with "/images/%s?apikey=" and the media_apikey
            // resource, and threadUUID then fills %s. For example, thread id t1 gives
            // <media_url>/images/t1?apikey=<media_apikey>.
            String url = String.format(getView().context().getString(R.string.media_url) + "/images/%s?apikey=" + getView().context().getString(R.string.media_apikey), threadUUID);
            Request request = new Request.Builder()
                    .url(url)
                    .put(body)
                    .build();
            // OkHttp calls these callbacks on its own worker thread, not the main thread, so the view
            // methods are handed to the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            // Connection failures, timeouts and cancellations report the same
                            // imageUploadFail as a file that could not be read.
                            getView().imageUploadFail(threadUUID);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body consumes and closes it; the text is discarded. Every HTTP
                    // status, including error codes, reaches onResponse; a non-2xx one is a
                    // failed upload.
                    response.body().string();
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            // isSuccessful is true for codes 200 to 299, so a 201 counts as
                            // uploaded and a 413 as failed.
                            if (response.isSuccessful()) {
                                getView().imageUploadSuccess(threadUUID);
                            } else {
                                getView().imageUploadFail(threadUUID);
                            }
                        }
                    });
                }
            });
        }
    }
}
