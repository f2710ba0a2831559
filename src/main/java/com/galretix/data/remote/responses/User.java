/*
 * Gson-mapped user record from the remote API that can also be passed between Android components
 * as a Parcel. Gson fills the fields by their serialized JSON names, and because a public
 * no-argument constructor exists, the false defaults on the flags are in place before parsing.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. CREATOR
 * gives Android the way back from bytes to an object.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User implements Parcelable {

    public static final String ROLE_ADMIN = "ROLE_ADMIN";
    public static final String ROLE_MENTOR = "ROLE_MENTOR";
    public static final String ROLE_PSEUDO = "ROLE_PSEUDO";
    public static final String ROLE_IDENTIFIED = "ROLE_IDENTIFIED";

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("username")
    private String username;

    @SerializedName("biography")
    private String biography;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Boxed Boolean with a false default: a key missing from the JSON keeps false, but an explicit
     * JSON null can still leave the field null. The isOnline, isFavourite and isMentor getters can
     * therefore return null, and callers that unbox them must allow for that.
     */
    @SerializedName("is_online")
    private Boolean isOnline = false;

    @SerializedName("is_favourite")
    private Boolean isFavourite = false;

    @SerializedName("is_mentor")
    private Boolean isMentor = false;

    @SerializedName("topics")
    private ArrayList<Topic> topics;

    @SerializedName("organizations")
    private ArrayList<Organization> organizations;

    /**
     * Reads values in exactly the order writeToParcel wrote them. readValue restores each flag,
     * including null. createTypedArrayList gives back null when a null list was written, so topics
     * and organizations can stay null after a round trip.
     */
    protected User(Parcel in) {
        uuid = in.readString();
        username = in.readString();
        biography = in.readString();
        imageUrl = in.readString();
        isOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isMentor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        topics = in.createTypedArrayList(Topic.CREATOR);
        organizations = in.createTypedArrayList(Organization.CREATOR);
    }

    public User() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getBiography() {
        return biography;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean isOnline() {
        return isOnline;
    }

    public Boolean isFavourite() {
        return isFavourite;
    }

    public Boolean isMentor() {
        return isMentor;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public ArrayList<Organization> getOrganizations() {
        return organizations;
    }

    /**
     * Android looks up this static CREATOR field to rebuild User objects, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * This order defines the Parcel layout that the Parcel constructor reads back, so any new
     * field must go at the same position in both. writeValue tags each flag with its type, which
     * lets a null Boolean pass through.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeString(username);
        parcel.writeString(biography);
        parcel.writeString(imageUrl);
        parcel.writeValue(isOnline);
        parcel.writeValue(isFavourite);
        parcel.writeValue(isMentor);
        parcel.writeTypedList(topics);
        parcel.writeTypedList(organizations);
    }
}
