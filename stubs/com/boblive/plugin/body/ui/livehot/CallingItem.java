// Stand-in for the live plugin's CallingItem (one user of the live hall list).
package com.boblive.plugin.body.ui.livehot;

public class CallingItem {
    private String userId;

    public CallingItem(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
