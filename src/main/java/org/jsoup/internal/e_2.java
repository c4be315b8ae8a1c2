/*
 * A Supplier that returns SimpleBufferedInput.d() on each get call.
 */
package org.jsoup.internal;

import java.util.function.Supplier;

public final class e_2 implements Supplier {
    @Override
    public final Object get() {
        return SimpleBufferedInput.d();
    }
}
