/*
 * Gson-mapped upload reply carrying the numeric id, which reads 0 if the key is missing.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class FileUploadResponse extends BaseResponse {
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
