/*
 * A Supplier that passes the string stored at construction to StringUtil.b on each get.
 */
package org.jsoup.internal;

import java.util.function.Supplier;

public final class j_2 implements Supplier {
    public final String a;

    public j_2(String str) {
        this.a = str;
    }

    @Override
    public final Object get() {
        return StringUtil.b(this.a);
    }
}
