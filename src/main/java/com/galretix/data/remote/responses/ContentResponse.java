/*
 * Gson-mapped description of an app: uuid, name, identifier and key strings, plus a nested Feature
 * object holding its on/off switches. AppResponse reaches it through its "app" key.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class ContentResponse {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("name")
    private String name;

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("appkey")
    private String appKey;

    @SerializedName("features")
    private Feature features;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAppKey() {
        return appKey;
    }

    public Feature getFeatures() {
        return features;
    }
}
