// Stand-in for the framework interface com.android.internal.util.Predicate (gone in Android 15), needed by Fresco 1.5.0.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
