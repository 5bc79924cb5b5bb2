// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. An immutable list over an array; n is the empty one.
package com.google.android.gms.internal.play_billing;

public final class y_2<E> extends s_2<E> {
    public static final y_2<Object> n = new y_2<>(new Object[0]);

    private final Object[] items;

    y_2(Object[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
