/*
 * User profile as Gson reads it from JSON, also passable between Android components as a
 * Parcelable. Most flags are Boolean wrappers, so an absent key stays null. isOnline, isMentor,
 * isIdentified and isAdmin turn null into false, while the other Boolean getters return it
 * unchanged. writeToParcel and the protected Parcel constructor move fields in one fixed order,
 * nesting the Topic and Organization lists through their own CREATORs. uuid, apikey, email and
 * accepted also have setters, so they can be replaced after parsing.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileResponse implements Parcelable {

    /**
     * Role names as they may appear in the roles list; nothing in this class compares against
     * them, and the boolean role getters read separate JSON flags instead of the list.
     */
    public static final String ROLE_ADMIN = "ROLE_ADMIN";

    public static final String ROLE_MENTOR = "ROLE_MENTOR";

    public static final String ROLE_IDENTIFIED = "ROLE_IDENTIFIED";

    @SerializedName("roles")
    private ArrayList<String> roles;

    /**
     * Wrapper type keeps three states (true, false, absent), which the parcel code preserves
     * through writeValue and readValue.
     */
    @SerializedName("online")
    private Boolean online;

    @SerializedName("username")
    private String username;

    @SerializedName("gender")
    private String gender;

    @SerializedName("biography")
    private String biography;

    @SerializedName("is_available_for_chat")
    private Boolean is_available_for_chat;

    @SerializedName("is_available_for_call")
    private Boolean is_available_for_call;

    /**
     * Two distinct keys: uu_id lands in uuId (getUu_id) and uuid lands in uuid (getUuid). They are
     * stored and parcelled separately.
     */
    @SerializedName("uu_id")
    private String uuId;

    @SerializedName("topics")
    private ArrayList<Topic> topics;

    @SerializedName("image_url")
    private String image;

    @SerializedName("is_favourite")
    private Boolean is_favourite;

    @SerializedName("organizations")
    private ArrayList<Organization> organisations;

    @SerializedName("hidden")
    private Boolean hidden;

    @SerializedName("locale")
    private String locale;

    @SerializedName("location")
    private String location;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("apikey")
    private String apikey;

    @SerializedName("email")
    private String email;

    @SerializedName("accepted")
    private Boolean accepted;

    /**
     * mentor and is_mentor are separate keys, and isMentor() combines them.
     */
    @SerializedName("mentor")
    private Boolean mentor;

    @SerializedName("is_mentor")
    private Boolean isMentor;

    @SerializedName("is_identified")
    private Boolean isIdentified;

    @SerializedName("is_admin")
    private Boolean isAdmin;

    public ProfileResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. readValue with Boolean's class loader
     * restores null as well as true or false, so each wrapper flag keeps its three states.
     */
    protected ProfileResponse(Parcel in) {
        roles = in.createStringArrayList();
        online = (Boolean) in.readValue(Boolean.class.getClassLoader());
        username = in.readString();
        biography = in.readString();
        gender = in.readString();
        is_available_for_chat = (Boolean) in.readValue(Boolean.class.getClassLoader());
        is_available_for_call = (Boolean) in.readValue(Boolean.class.getClassLoader());
        uuId = in.readString();
        uuid = in.readString();
        email = in.readString();
        apikey = in.readString();
        accepted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so an absent list
        // and an empty list stay distinct after a round trip.
        topics = in.createTypedArrayList(Topic.CREATOR);
        image = in.readString();
        is_favourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        organisations = in.createTypedArrayList(Organization.CREATOR);
        locale = in.readString();
        hidden = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mentor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isMentor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isIdentified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Returns the raw wrapper, which is null when the key was absent; unboxing it into a boolean
     * then throws a NullPointerException.
     */
    public Boolean isHidden() {
        return hidden;
    }

    public ArrayList<Organization> getOrganisations() {
        return organisations;
    }

    public ArrayList<String> getRoles() {
        return roles;
    }

    public Boolean getIs_favourite() {
        return is_favourite;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getBiography() {
        return biography;
    }

    /**
     * Same null rule as isHidden; it also holds for is_available_for_call, getIs_favourite and
     * getAccepted.
     */
    public Boolean is_available_for_chat() {
        return is_available_for_chat;
    }

    public Boolean is_available_for_call() {
        return is_available_for_call;
    }

    public String getUu_id() {
        return uuId;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    /**
     * A missing online key yields false rather than null.
     */
    public Boolean isOnline() {
        return online != null ? online : false;
    }

    /**
     * True if either key says so. For {"mentor": true}, isMentor is null and mentor is true,
     * giving true. With both keys absent or false, the result is false.
     */
    public Boolean isMentor() {
        return (isMentor != null && isMentor) || (mentor != null && mentor);
    }

    /**
     * Null counts as false here and in isAdmin.
     */
    public Boolean isIdentified() {
        return isIdentified != null && isIdentified;
    }

    public Boolean isAdmin() {
        return isAdmin != null && isAdmin;
    }

    public String getGender() {
        return gender;
    }

    public String getLocale() {
        return locale;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back. writeValue tags each
        // Boolean so that null survives, and writeTypedList hands each Topic and Organization to
        // its own writeToParcel.
        dest.writeStringList(roles);
        dest.writeValue(online);
        dest.writeString(username);
        dest.writeString(biography);
        dest.writeString(gender);
        dest.writeValue(is_available_for_chat);
        dest.writeValue(is_available_for_call);
        dest.writeString(uuId);
        dest.writeString(uuid);
        dest.writeString(email);
        dest.writeString(apikey);
        dest.writeValue(accepted);
        dest.writeTypedList(topics);
        dest.writeString(image);
        dest.writeValue(is_favourite);
        dest.writeTypedList(organisations);
        dest.writeString(locale);
        dest.writeValue(hidden);
        dest.writeValue(mentor);
        dest.writeValue(isMentor);
        dest.writeValue(isIdentified);
        dest.writeValue(isAdmin);
    }

    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        @Override
        public ProfileResponse createFromParcel(Parcel in) {
            return new ProfileResponse(in);
        }

        @Override
        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getAccepted() {
        return accepted;
    }

    /**
     * Takes the wrapper, so accepted can be set back to null as well as to true or false.
     */
    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }
}
