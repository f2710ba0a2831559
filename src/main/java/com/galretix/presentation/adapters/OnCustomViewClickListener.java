/*
 * Callback that receives only the int position of a clicked item.
 */
package com.galretix.presentation.adapters;

public interface OnCustomViewClickListener {
    void onItemClick(int position);
}
