/*
 * Three feature switches read by Gson from schedule_enabled, recommendations_enabled and
 * personal_qrcode_enabled, which can also travel between Android components as a Parcelable.
 * writeToParcel stores each boolean as one byte, and the private Parcel constructor reads the
 * bytes back in the same order; CREATOR calls that constructor to rebuild the object.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Feature implements Parcelable {

    @SerializedName("schedule_enabled")
    private boolean showScheduleView;

    @SerializedName("recommendations_enabled")
    private boolean showRecommendationsView;

    @SerializedName("personal_qrcode_enabled")
    private boolean showPersonalQrCode;

    public Feature() {
    }

    /**
     * Any nonzero byte counts as true; the three reads must match the write order in
     * writeToParcel, or the flags come back swapped.
     */
    private Feature(Parcel in) {
        showScheduleView = in.readByte() != 0;
        showRecommendationsView = in.readByte() != 0;
        showPersonalQrCode = in.readByte() != 0;
    }

    public boolean isShowScheduleView() {
        return showScheduleView;
    }

    public boolean isShowRecommendationsView() {
        return showRecommendationsView;
    }

    public boolean isShowPersonalQrCode() {
        return showPersonalQrCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showScheduleView ? 1 : 0));
        dest.writeByte((byte) (showRecommendationsView ? 1 : 0));
        dest.writeByte((byte) (showPersonalQrCode ? 1 : 0));
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
