/*
 * Holds the from, to and message strings of a result, read by Gson from the underscore-prefixed
 * keys _from, _to and _message or set once through the constructor; there are no setters.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class MessageResultResponse {
    @SerializedName("_from")
    private String _from;

    @SerializedName("_to")
    private String _to;

    @SerializedName("_message")
    private String _message;

    public MessageResultResponse(String from, String to, String message) {
        _from = from;
        _to = to;
        _message = message;
    }

    public String get_from() {
        return _from;
    }

    public String get_to() {
        return _to;
    }

    public String get_message() {
        return _message;
    }
}
