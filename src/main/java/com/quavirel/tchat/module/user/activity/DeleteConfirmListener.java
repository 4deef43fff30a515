/*
 * When the delete prompt is confirmed, shows a loading state and sends a delete request for the
 * photo ids and paths it was built with.
 */
package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.InputDialog;

import java.util.List;

class DeleteConfirmListener implements InputDialog.OnConfirmListener {

  final PhotoDetailActivity activity;
  final List ids;
  final List paths;

  DeleteConfirmListener(PhotoDetailActivity activity, List ids, List paths) {
    this.activity = activity;
    this.ids = ids;
    this.paths = paths;
  }

  @Override
  public void onConfirm() {
    this.activity.showLoading("dele");
    ApiRequest request = ApiRequest.deletePhotos(this.ids, this.paths);
    // The code 223 travels with the request; activities here switch on such codes when the
    // response comes back.
    request.send(this.activity.getContext(), 223, "dele");
  }
}
