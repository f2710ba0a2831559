/*
 * Gson-mapped reply whose "organization" object is read into a single Organization, which is null
 * if the key is absent.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class OrganizationResponse extends BaseResponse {

    @SerializedName("organization")
    private Organization organization;

    public Organization getOrganization() {
        return organization;
    }
}
