/*
 * Connects the fragment's sort button to its layout view and clears it again, on top of the list
 * bindings from the base class.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class OrganizationsFragment_ViewBinding extends BaseListFragment_ViewBinding {

    private OrganizationsFragment target;

    public OrganizationsFragment_ViewBinding(OrganizationsFragment target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the layout has no sort_button view or that view is not a Button.
        target.mSortButton = Utils.findRequiredViewAsType(source, R.id.sort_button, "field 'mSortButton'", Button.class);
    }

    @Override
    public void unbind() {
        OrganizationsFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSortButton = null;

        // The base bindings are released after this class clears its own field.
        super.unbind();

    }
}
