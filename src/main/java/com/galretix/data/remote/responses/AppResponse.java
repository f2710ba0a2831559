/*
 * Gson-mapped reply whose "app" JSON object is read into a ContentResponse and returned by
 * getContent.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class AppResponse extends BaseResponse {

    @SerializedName("app")
    private ContentResponse content;

    public ContentResponse getContent() {
        return content;
    }
}
