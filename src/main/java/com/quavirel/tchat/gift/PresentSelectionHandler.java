/*
 * Applies a row tap to the popup by recording the tapped present as the selection and marking that
 * row in the adapter, but only once a confirm listener is set; before that, taps change nothing.
 */
package com.quavirel.tchat.gift;

import com.quavirel.tchat.bean.PresentInfo;

class PresentSelectionHandler implements PresentAdapter.PresentSelectListener {
    final PresentPopup popup;

    PresentSelectionHandler(PresentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPresentSelected(int position) {
        if (popup.listener != null) {
            popup.selectedPresent = (PresentInfo) popup.presents.get(position);
            popup.adapter.selectPresent(position);
        }
    }
}
