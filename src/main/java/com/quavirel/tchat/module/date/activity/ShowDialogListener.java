/*
 * Click listener that fills a DynamicFooterView with the given items and shows it on each click.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavirel.tchat.module.dynamic.view.DynamicFooterView;

import java.util.List;

class ShowDialogListener implements OnClickListener {
	final DynamicFooterView dialog;
	final List items;
	final DetailTestActivitiy activity;

	ShowDialogListener(DetailTestActivitiy activity,
			DynamicFooterView dialog, List items) {
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		// The items are set again on every click, so the dialog shows whatever the list holds at
		// that moment.
		dialog.setItems(0, items);
		dialog.show();
	}
}
