/*
 * Click listener that finishes the given ResetPassActivity whenever the view it is attached to is
 * clicked.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class ResetPassCloseListener implements View.OnClickListener {

  final ResetPassActivity activity;

  ResetPassCloseListener(ResetPassActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();
  }
}
