/*
 * A Function whose mode is fixed at construction: 0 forwards to Functions.b, and any other value
 * returns the Element's html().
 */
package org.jsoup.internal;

import java.util.function.Function;

import org.jsoup.nodes.Element;

public final class c_2 implements Function {
    public final int a;

    public c_2(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return Functions.b(obj);
            default:
                // The input must be an Element or the cast throws.
                return ((Element) obj).html();
        }
    }
}
