/*
 * Token reply read by Gson from the success, token and identity keys, which can also be passed
 * between Android components as a Parcelable. writeToParcel stores success as one byte followed by
 * the two strings, and the private Parcel constructor reads them back in that order for CREATOR.
 * Only success has a setter, so code can mark a reply as failed or succeeded without touching the
 * token or identity.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TwilioTokenResponse implements Parcelable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("token")
    private String token;

    @SerializedName("identity")
    private String identity;

    public TwilioTokenResponse() {
    }

    /**
     * Any nonzero byte reads as true; the order must match writeToParcel, or token and identity
     * swap.
     */
    private TwilioTokenResponse(Parcel in) {
        success = in.readByte() != 0;
        token = in.readString();
        identity = in.readString();
    }

    public String getIdentity() {
        return identity;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(token);
        dest.writeString(identity);
    }

    public static final Creator<TwilioTokenResponse> CREATOR = new Creator<TwilioTokenResponse>() {
        @Override
        public TwilioTokenResponse createFromParcel(Parcel in) {
            return new TwilioTokenResponse(in);
        }

        @Override
        public TwilioTokenResponse[] newArray(int size) {
            return new TwilioTokenResponse[size];
        }
    };
}
