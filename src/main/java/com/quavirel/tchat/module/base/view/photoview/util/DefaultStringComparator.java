/*
 * Implements StringComparator by passing each call straight to the matching java.lang.String
 * method.
 */
package com.quavirel.tchat.module.base.view.photoview.util;

/**
 * Plain String ordering and indexOf.
 */
class DefaultStringComparator implements StringComparator {

    @Override
    public int compare(String s1, String s2) {
        return s1.compareTo(s2);
    }

    @Override
    public int indexOfSubstring(String u, String p) {
        // Gives -1 when p does not occur in u.
        return u.indexOf(p);
    }
}
