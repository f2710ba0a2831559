/*
 * View type with no callbacks beyond those inherited from BaseView.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewThreadMembers extends BaseView {



}
