/*
 * Holds one session as Gson parses it, with its speakers and the signed-in user's favourite and
 * reservation flags. Only the favourite flag, the reservation flag and the participant count have
 * setters, so callers can change those three in place. Every other field can only be read. Gson
 * fills fields by their SerializedName keys, and a missing key leaves the Java default: null,
 * false or 0.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One session with the signed-in user's favourite and reservation state. Times are
 * "yyyy-MM-ddTHH:mm:ss", so characters 11 to 15 are "HH:mm".
 */
public class SessionResponse {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("title")
    private String title;

    @SerializedName("track_name")
    private String trackName;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("long_description")
    private String longDescription;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("images")
    private ArrayList<String> images;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("speakers")
    private ArrayList<Speaker> speakers;

    /**
     * False when the key is missing, so absent data reads as not a favourite.
     */
    @SerializedName("is_favourite")
    private boolean isFavourite;

    /**
     * False when the key is missing, so absent data reads as not reserved.
     */
    @SerializedName("is_reserved")
    private boolean isReserved;

    @SerializedName("participant_count")
    private int participantCount;

    /**
     * Zero means the session takes no reservations.
     */
    @SerializedName("participant_capacity")
    private int participantCapacity;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<Speaker> getSpeakers() {
        return speakers;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public boolean getIsReserved() {
        return isReserved;
    }

    public void setIsReserved(boolean isReserved) {
        this.isReserved = isReserved;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    /**
     * The class does not change this when setIsReserved is called; callers must update both values
     * themselves.
     */
    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public int getParticipantCapacity() {
        return participantCapacity;
    }

    /**
     * One person presenting the session, taken from the speakers array; all of its fields are
     * read-only.
     */
    public static class Speaker {

        /**
         * The speaker's user uuid; null or empty for a speaker without an account.
         */
        @SerializedName("uuid")
        private String uuid;

        @SerializedName("name")
        private String name;

        @SerializedName("biography")
        private String biography;

        /**
         * Kept as a raw URL string, not parsed here; null when the key is missing.
         */
        @SerializedName("image_url")
        private String imageURLString;

        /**
         * False when the key is missing.
         */
        @SerializedName("online")
        private boolean online;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getBiography() {
            return biography;
        }

        public String getImageURLString() {
            return imageURLString;
        }

        public boolean getOnline() {
            return online;
        }
    }
}
