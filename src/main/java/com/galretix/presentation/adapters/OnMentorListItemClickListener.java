/*
 * Callback receiving a clicked MentorItemWrapper, its position, and a view passed as
 * transitionView.
 */
package com.galretix.presentation.adapters;

import android.view.View;

import com.galretix.data.local.wrapper.MentorItemWrapper;

public interface OnMentorListItemClickListener {
    void onItemClick(MentorItemWrapper mentorItemWrapper, int position, View transitionView);
}
