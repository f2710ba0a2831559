/*
 * Fills MentorOnlineDialogFragment's two status buttons from the inflated layout by id and nulls
 * them on unbind.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorOnlineDialogFragment_ViewBinding implements Unbinder {
    private MentorOnlineDialogFragment target;

    public MentorOnlineDialogFragment_ViewBinding(MentorOnlineDialogFragment target, View source) {
        this.target = target;

        // Throws if either id is absent or is not a Button.
        target.setOnlineButton = Utils.findRequiredViewAsType(source, R.id.set_online, "field 'setOnlineButton'", Button.class);
        target.setOfflineButton = Utils.findRequiredViewAsType(source, R.id.set_offline, "field 'setOfflineButton'", Button.class);
    }

    @Override
    public void unbind() {
        MentorOnlineDialogFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setOnlineButton = null;
        target.setOfflineButton = null;
    }
}
