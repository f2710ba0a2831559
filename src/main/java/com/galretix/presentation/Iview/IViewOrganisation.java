/*
 * Single-organisation view that is handed one Organization to display.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.Organization;
import com.galretix.presentation.base.BaseView;

public interface IViewOrganisation extends BaseView {
    void showOrganisation(Organization organization);
}
