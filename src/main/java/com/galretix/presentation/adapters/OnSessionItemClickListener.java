/*
 * Callback receiving the session id string of a clicked item.
 */
package com.galretix.presentation.adapters;

public interface OnSessionItemClickListener {
    void onItemClick(String sessionId);
}
