/*
 * Single-method callback reporting a clicked event item by its int position.
 */
package com.galretix.presentation.adapters;

public interface OnEventListItemClickListener {
    void onEventItemClick(int position);
}
