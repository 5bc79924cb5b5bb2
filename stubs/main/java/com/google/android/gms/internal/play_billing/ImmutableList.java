// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// An immutable list over an array; EMPTY is the empty one.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class ImmutableList<E> extends AbstractList<E> {
    public static final ImmutableList<Object> EMPTY = new ImmutableList<>(new Object[0]);

    private final Object[] items;

    ImmutableList(Object[] items) {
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
