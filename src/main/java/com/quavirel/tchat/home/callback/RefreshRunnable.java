/*
 * Reloads page 1 through loadDynamics, passing 5 where the refresh listeners pass 3.
 */
package com.quavirel.tchat.home.callback;

class RefreshRunnable implements Runnable {
    final HomeFragment fragment;

    RefreshRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadDynamics(1, 5, 114);
    }

}
