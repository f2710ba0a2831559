/*
 * Gson-mapped list of Organization objects under "organizations"; getOrganizations returns null,
 * not an empty list, when the key is absent.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationsResponse {

    @SerializedName("organizations")
    private List<Organization> organizations;

    public List<Organization> getOrganizations() {
        return organizations;
    }
}
