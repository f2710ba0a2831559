/*
 * Thread create and edit view: told whether creating or saving worked, of per-type image upload
 * results, and of permission state.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewThreadInfo extends BaseView {
    void createThreadSuccess();
    void createThreadFail();
    void saveThreadSuccess();
    void saveThreadFail();
    void imageUploadSuccess(String type);
    void imageUploadFail(String type);
    void doesNotHavePermission();
    void hasPermission();
}
