/*
 * Contract for comparing strings and finding one string inside another.
 */
package com.quavirel.tchat.module.base.view.photoview.util;

public interface StringComparator {
    int compare(String s1, String s2);
    
    int indexOfSubstring(String u, String p);
}
