package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One event of the schedule: days, each with tracks, each with sessions. Times are strings in the
 * form "yyyy-MM-ddTHH:mm:ss" (UTC), as DatesUtils.getTimeStampFromFormat reads them.
 */
public class EventResponse {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("title")
    private String title;

    @SerializedName("long_description")
    private String longDescription;

    /**
     * Null when the event comes from the list call, which sends no days.
     */
    @SerializedName("days")
    private List<Day> days;

    /**
     * Local state of the event chooser; never read from or written to JSON.
     */
    private transient boolean selected;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public List<Day> getDays() {
        return days;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class Day {

        /**
         * 1 for Monday up to 7 for Sunday; the day_name array is indexed with this value minus 1.
         */
        @SerializedName("day_week_day")
        private int dayWeekDay;

        @SerializedName("tracks")
        private List<Track> tracks;

        public int getDayWeekDay() {
            return dayWeekDay;
        }

        public List<Track> getTracks() {
            return tracks;
        }
    }

    public static class Track {

        @SerializedName("title")
        private String title;

        /**
         * Sorted by start time. ScheduleFragment inserts UnReservedSession gaps into this list.
         */
        @SerializedName("sessions")
        private List<SimpleSession> sessions;

        public String getTitle() {
            return title;
        }

        public List<SimpleSession> getSessions() {
            return sessions;
        }
    }

    public static class SimpleSession {

        @SerializedName("uuid")
        private String uuid;

        @SerializedName("title")
        private String title;

        @SerializedName("short_description")
        private String shortDescription;

        /**
         * A colour Color.parseColor accepts, such as "#3F51B5", or null.
         */
        @SerializedName("theme_color")
        private String themeColor;

        @SerializedName("start_time")
        private String startTime;

        @SerializedName("end_time")
        private String endTime;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getThemeColor() {
            return themeColor;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * A free slot between sessions, made on the device only; it has times and nothing else.
     */
    public static class UnReservedSession extends SimpleSession {
    }

    /**
     * One column of the time row, in epoch milliseconds; made on the device only.
     */
    public static class TimeIndicator {

        private long startTime;

        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
