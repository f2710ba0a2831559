/*
 * A BaseView that can also receive the total item count for paging.
 */
package com.galretix.presentation.base;

public interface BaseViewPaginatedItems extends BaseView {

    void totalItems(int total);
}
