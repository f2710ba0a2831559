/*
 * Gson-mapped reply whose "result" object is read into a MessageResultResponse with its from, to
 * and message strings.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class MessageResponse extends BaseResponse {
    @SerializedName("result")
    private MessageResultResponse result;

    public MessageResultResponse getResult() {
        return result;
    }
}
