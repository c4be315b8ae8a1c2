/*
 * A Supplier whose mode is fixed at construction: 0 returns StringUtil.a(), and any other value
 * returns CharacterReader.b().
 */
package org.jsoup.internal;

import java.util.function.Supplier;

import org.jsoup.parser.CharacterReader;

public final class i_2 implements Supplier {
    public final int a;

    public i_2(int i) {
        this.a = i;
    }

    @Override
    public final Object get() {
        Object stringOrReaderSupplier;
        // Nothing is cached, so each get makes a new call.
        switch (this.a) {
            case 0:
                stringOrReaderSupplier = StringUtil.a();
                return stringOrReaderSupplier;
            default:
                stringOrReaderSupplier = CharacterReader.b();
                return stringOrReaderSupplier;
        }
    }
}
