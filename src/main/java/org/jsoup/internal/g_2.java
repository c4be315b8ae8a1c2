/*
 * A Supplier whose mode is fixed at construction: 0 returns SoftPool.a(), and any other value
 * returns a new IdentityHashMap.
 */
package org.jsoup.internal;

import java.util.IdentityHashMap;
import java.util.function.Supplier;

public final class g_2 implements Supplier {
    public final int a;

    public g_2(int i) {
        this.a = i;
    }

    @Override
    public final Object get() {
        Object poolOrMapSupplier;
        switch (this.a) {
            case 0:
                poolOrMapSupplier = SoftPool.a();
                return poolOrMapSupplier;
            default:
                // A new map on every call; its keys match by reference, not by equals.
                poolOrMapSupplier = new IdentityHashMap();
                return poolOrMapSupplier;
        }
    }
}
