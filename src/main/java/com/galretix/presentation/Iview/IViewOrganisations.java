/*
 * Paginated organisation list view. Results arrive through two showOrganisations overloads: as a
 * bare list, or as the whole OrganizationsResponse.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.OrganizationsResponse;
import com.galretix.presentation.base.BaseViewPaginatedItems;

import java.util.ArrayList;

public interface IViewOrganisations extends BaseViewPaginatedItems {
    void showOrganisations(ArrayList<Organization> organizations);

    void showOrganisations(OrganizationsResponse organizationsResponse);
}
