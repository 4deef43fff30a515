/*
 * On confirm, shows a loading indicator and sends a frozenDate request for the appointment of the
 * item last stored on the list activity. The id is sent as a string, with null as the first
 * argument and 0 as the third. The reply is answered with code 113.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

class CreateDateDialogCallback implements ConfirmActionDialog.OnConfirmListener {
    final CreateDateListHandler parent;

    CreateDateDialogCallback(CreateDateListHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onConfirm() {
        parent.activity.showLoading(null);
        ApiRequest request = ApiRequest.frozenDate(null, "" + parent.activity.item.getAppointment().getId(), 0);
        request.send(parent.activity.getContext(), 113);
    }
}
