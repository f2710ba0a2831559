/*
 * Callback the thread, message and organisation adapters call with the clicked view and its
 * position.
 */
package com.galretix.presentation.adapters;

import android.view.View;

public interface OnListItemClickListener {
    void onItemClick(View view, int position);
}
