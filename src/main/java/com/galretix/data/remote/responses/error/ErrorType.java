/*
 * Categories a view receives with a request error, such as those chosen by
 * RetrofitResponseHandler.
 */
package com.galretix.data.remote.responses.error;

public enum ErrorType {

    NETWORK, HTTP, UNEXPECTED, UNAUTHORIZED

}
