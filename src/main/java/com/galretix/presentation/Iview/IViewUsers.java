/*
 * Paginated user list that receives a whole UsersResponse, or is told the list failed to load.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.UsersResponse;
import com.galretix.presentation.base.BaseViewPaginatedItems;

public interface IViewUsers extends BaseViewPaginatedItems {
    void showUsers(UsersResponse  usersResponse);
    void errorUsersList();
}
