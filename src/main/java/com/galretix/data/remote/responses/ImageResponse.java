/*
 * Image reference holding one url string, filled by Gson from the "url" key and passed between
 * Android components as a Parcelable. It has no public constructor, so outside code gets instances
 * from deserialization or from CREATOR.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageResponse implements Parcelable {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * writeString and readString carry null through, so an absent url stays null after a parcel
     * round trip.
     */
    private ImageResponse(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageResponse> CREATOR = new Creator<ImageResponse>() {
        @Override
        public ImageResponse createFromParcel(Parcel in) {
            return new ImageResponse(in);
        }

        @Override
        public ImageResponse[] newArray(int size) {
            return new ImageResponse[size];
        }
    };
}
