/*
 * Organization data read by Gson (uuid, name, description, privacy code, badge and logo URLs, and
 * two flags about the current user) that can also be passed between Android components as a
 * Parcelable. writeToParcel writes the eight fields in a fixed order, and the private Parcel
 * constructor reads them back in exactly that order. CREATOR calls that constructor, and
 * ProfileResponse uses CREATOR to rebuild its organisations list from a parcel.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Organization implements Parcelable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Kept as the raw integer from the JSON; no constant here names its values, and a missing key
     * reads as 0.
     */
    @SerializedName("privacy")
    private int privacy;

    @SerializedName("badge_url")
    private String badgeUrl;

    @SerializedName("logo_url")
    private String logoUrl;

    @SerializedName("current_user_has_access")
    private boolean currentUserHasAccess;

    @SerializedName("current_user_can_join")
    private boolean currentUserCanJoin;

    public Organization() {
    }

    /**
     * Order must mirror writeToParcel: four strings, the privacy int, two more strings, then the
     * two flags as bytes where any nonzero byte means true. A mismatch shifts every later field.
     */
    private Organization(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        description = in.readString();
        privacy = in.readInt();
        badgeUrl = in.readString();
        logoUrl = in.readString();
        currentUserHasAccess = in.readByte() != 0;
        currentUserCanJoin = in.readByte() != 0;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPrivacy() {
        return privacy;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Both flags keep false when their key is absent, so false can mean either denied or not sent.
     */
    public boolean getCurrentUserHasAccess() {
        return currentUserHasAccess;
    }

    public boolean getCurrentUserCanJoin() {
        return currentUserCanJoin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added at the same position here and in the Parcel constructor, or
     * parcels written by one side misread on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(privacy);
        dest.writeString(badgeUrl);
        dest.writeString(logoUrl);
        dest.writeByte((byte) (currentUserHasAccess ? 1 : 0));
        dest.writeByte((byte) (currentUserCanJoin ? 1 : 0));
    }

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
}
