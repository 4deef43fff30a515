/*
 * Click handler for a row of MapSearchResultAdapter that sends the row's search result to the
 * adapter's handler, with the row position in arg1.
 */
package com.quavirel.tchat.module.date.adapter;

import android.os.Message;
import android.view.View;

import com.tencent.lbssearch.object.result.SearchResultObject;

class SearchResultClickListener implements View.OnClickListener {

    final MapSearchResultAdapter owner;
    final SearchResultObject.SearchResultData result;
    final int position;

    SearchResultClickListener(MapSearchResultAdapter owner, SearchResultObject.SearchResultData result, int position) {
        this.owner = owner;
        this.result = result;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Select the clicked item
        Message message = new Message();

        message.obj = result;

        // With showMarker set the code is 33, otherwise 34. In MapSearchHandler, 34 also closes
        // the detail panel and inserts the result at the head of the list.
        if (owner.showMarker) {
            message.what = 33;
        } else {
            message.what = 34;
        }

        message.arg1 = position;

        owner.handler.sendMessage(message);

    }
}
