// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. An immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class s_2<E> extends AbstractList<E> {
}
