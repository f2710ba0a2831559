package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A topic of a user's profile. endorsed tells whether the signed-in user has endorsed it on the
 * profile it came with; endorsementCount counts all endorsements there.
 */
public class Topic implements Parcelable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("name")
    private String name;

    @SerializedName("endorsement_count")
    private int endorsementCount;

    @SerializedName("endorsed")
    private boolean endorsed;

    /**
     * A topic picked on the profile screen; a null uuid names a new topic that the server makes.
     */
    public Topic(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes: uuid, name, count, then the flag as a byte.
     */
    private Topic(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        endorsementCount = in.readInt();
        endorsed = in.readByte() != 0;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getEndorsementCount() {
        return endorsementCount;
    }

    public void setEndorsementCount(int endorsementCount) {
        this.endorsementCount = endorsementCount;
    }

    public boolean isEndorsed() {
        return endorsed;
    }

    public void setEndorsed(boolean endorsed) {
        this.endorsed = endorsed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeInt(endorsementCount);
        dest.writeByte((byte) (endorsed ? 1 : 0));
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
