/*
 * Runs the profile screen: checking file permissions, uploading a chosen image to the media
 * server, suggesting topics while the user types, showing the profile passed in the launching
 * intent, and saving edits. A successful save stores the returned apikey, accepted flag, username,
 * uuid and chosen language through Hawk, which the constructor initialises. The image upload uses
 * a plain OkHttp client, so its callbacks are moved to the main thread by hand. The service calls
 * use RxJava and are delivered on the main thread.
 */
package com.galretix.presentation.presenters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.galretix.R;
import com.galretix.data.local.wrapper.ProfileData;
import com.galretix.data.local.wrapper.UpdateProfileWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.data.remote.responses.TopicListResponse;
import com.galretix.data.remote.responses.UpdateProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.data.remote.services.SearchService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewProfile;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.Constants;
import com.galretix.utils.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class ProfilePresenter extends BasePresenter<IViewProfile>{

    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();
    /**
     * Java runs field initialisers after the super(view) call has finished, so getView() is called
     * here only after BasePresenter's constructor has run.
     */
    private final PermissionUtils permissionChecker = new PermissionUtils(getView().context());
    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final SearchService mSearchService = new HeippaRetrofitApi().getSearchService();
    private final String mToken = FirebaseInstanceId.getInstance().getToken();
    /**
     * Page size for topic suggestions in searchTopics.
     */
    public static final int TOPIC_SEARCH_LIMIT = 5;
    private static final String TAG = "ProfilePresenter";

    public ProfilePresenter(IViewProfile view) {
        super(view);
        // Hawk is initialised with the view's context here, before any SaveProfileObserver can
        // write the account values.
        Hawk.init(getView().context()).build();
        Timber.tag(TAG);
    }


    public void checkFilePermissions(){
        // Exactly one of the two view callbacks is called, depending on whether any of
        // FILE_PERMISSIONS is missing.
        if (permissionChecker.lacksPermissions(PermissionsActivity.FILE_PERMISSIONS)) {
            getView().doesNotHavePermission();
        }else{
            getView().hasPermission();
        }
    }


    /**
     * Reads the whole file into memory, Base64-encodes it and PUTs it as JSON. A null file shows
     * the empty state and sends nothing; a file that cannot be read reports the upload failed and
     * sends nothing.
     */
    public void uploadFileOnServer(final String imageIdentifier, File file){

        if(file == null){
            getView().showEmpty();
            return;
        }
        byte[] bytes;
        // The whole file is held in memory, then again as Base64 text about four thirds as long.
        // For example, a 300,000-byte image becomes a 400,000-character string.
        int size = (int) file.length();
        bytes = new byte[size];
        // A file that can't be opened or read whole fails the upload, and nothing is sent.
        try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
            // If the read returns fewer bytes than the file length, it is turned into an
            // IOException, so a partial image is never encoded.
            if (buf.read(bytes, 0, bytes.length) < bytes.length) throw new IOException("short read");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            getView().fileUploadedFailed(imageIdentifier);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            getView().fileUploadedFailed(imageIdentifier);
            return;
        }
        // NO_WRAP produces a single line with no newline characters, so the text can sit inside
        // one JSON string.
        String encodeBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        // The JSON is assembled by hand. The Base64 alphabet contains no quote or backslash, so
        // the data needs no escaping. The type is always sent as "png", whatever the file holds.
        String postBody = "{" + "\"type\": \"png\"," + "\"private\": false," + "\"data\": \"" + encodeBase64 + "\"" + "}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody);
        OkHttpClient client = new OkHttpClient();

        // String.format fills the %s with imageIdentifier, giving media_url + "/images/" +
        // imageIdentifier + "?apikey=" + media_apikey.
        String urlPath = String.format(getView().context().getString(R.string.media_url)+"/images/%s?apikey="+getView().context().getString(R.string.media_apikey), imageIdentifier);
        Request request = new Request.Builder()
                .url(urlPath)
                .put(requestBody)
                .build();

        // OkHttp calls these callbacks on its own background thread, so the view is called on the
        // main thread.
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
            public void onResponse(Call call, final Response response) throws IOException {
                // onResponse fires for any HTTP status, including 4xx and 5xx; only a 2xx one is a
                // stored image. Reading the body consumes it and closes it.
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

    public void searchTopics(String query){
        // Suggestions are capped at TOPIC_SEARCH_LIMIT (5), from page 0.
        mSearchService.searchTopics(TOPIC_SEARCH_LIMIT,0,query)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SearchTopicsObserver(getView()));
    }

    /**
     * Reads getExtras() without a null check, so the intent is expected to carry extras.
     */
    public void getMyProfile(Intent intent){
        //If it was just created an alert might be shown.
        if(intent.getExtras().getBoolean(ProfileActivity.IS_NEW_PROFILE)){
            AlertDialog alertDialog = new AlertDialog.Builder(getView().context()).create();
            alertDialog.setTitle(R.string.new_profile_dialog_title);
            alertDialog.setMessage(getView().context().getString(R.string.new_profile_dialog_description));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        //If there is a profile show it
        if(intent.getExtras().containsKey(ProfileActivity.PROFILE)){
            ProfileResponse profile = intent.getExtras().getParcelable(ProfileActivity.PROFILE);
            // The wrapper is built before profile is checked. Only a non-null profile is shown; a
            // null one shows the generic error.
            AccountProfileResponse userProfile = new AccountProfileResponse(profile);
            if(profile != null){
                getView().showUserProfile(userProfile);
            }else{
                getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
            }
        }
    }


    public void saveProfile(String name, String description, String language, String location, ArrayList<Topic> topics, String cv){
        // Only the name is validated. An empty name calls onProfileNameError and sends nothing,
        // and the other fields are sent as given.
        if(name.isEmpty()){
            getView().onProfileNameError();
        }else{
            getView().setLoadingIndicator(true);
            UpdateProfileWrapper wrapper = new UpdateProfileWrapper(new ProfileData(name,description,language,location, topics,cv));
            Timber.e(new Gson().toJson(wrapper));
            // subscribeOn takes effect wherever it appears in the chain, so the request still runs
            // on a new thread and its result still arrives on the main thread.
            mUserService.updateUserProfile(
                    wrapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .safeSubscribe(new SaveProfileObserver(getView(),language));

        }
    }


    /**
     * Keeps the language that was submitted, so it is stored as the default language only after
     * the server reports success with a user.
     */
    private class SaveProfileObserver extends BaseObserver<UpdateProfileResponse, IViewProfile> {

        private final String language;

        SaveProfileObserver(IViewProfile view,String language) {
            super(view);
            this.language = language;
        }

        @Override
        public void onNext(UpdateProfileResponse updateProfileResponse) {
            super.onNext(updateProfileResponse);
            if(updateProfileResponse.isSuccess()){
                if(updateProfileResponse.getUser() != null){
                    // The apikey is written only when it is present and non-empty, so a reply
                    // without one leaves any stored key in place. The other values are written
                    // every time.
                    if(updateProfileResponse.getUser().getApikey() != null && !updateProfileResponse.getUser().getApikey().isEmpty()){
                        Hawk.put("galretix_user_apikey", updateProfileResponse.getUser().getApikey());
                    }
                    Hawk.put("galretix_user_is_accepted",updateProfileResponse.getUser().getAccepted());
                    Hawk.put("galretix_user_username",updateProfileResponse.getUser().getUsername());
                    Hawk.put("galretix_user_uuid", updateProfileResponse.getUser().getUu_id());
                    Hawk.put(Constants.DEFAULT_LANGUAGE, language);
                    // The view receives the same accepted flag that was just stored.
                    getView().onProfileSaveSuccess(updateProfileResponse.getUser().getAccepted());
                }else{
                    getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
                }
            }else{
                // When the server reports failure, the view gets the same generic error as when
                // the user is missing.
                getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
            }
        }
    }


    /**
     * Uses the raw Retrofit Response so it can check the HTTP status. A non-2xx status shows the
     * generic error, and a 2xx reply with no topics shows the empty state.
     */
    private class SearchTopicsObserver extends BaseObserver<retrofit2.Response<TopicListResponse>, IViewProfile> {

        SearchTopicsObserver(IViewProfile view) {
            super(view);
        }

        @Override
        public void onNext(retrofit2.Response<TopicListResponse> searchTopicsResponse) {
            super.onNext(searchTopicsResponse);
            if(searchTopicsResponse.isSuccessful()){
                // The body, its topic list and the list's size are all checked before the
                // suggestions are shown.
                if(searchTopicsResponse.body() != null && searchTopicsResponse.body().getTopics() != null && searchTopicsResponse.body().getTopics().size() > 0){
                    getView().showSearchTopicsSuggestions(searchTopicsResponse.body().getTopics());
                }else{
                    getView().showEmpty();
                }
            }else{
                getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
            }
        }
    }




}
