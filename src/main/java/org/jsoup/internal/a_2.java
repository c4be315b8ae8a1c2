/*
 * A Function whose mode is fixed at construction: 0 forwards to Functions.d, and any other value
 * returns the Element's text().
 */
package org.jsoup.internal;

import java.util.function.Function;

import org.jsoup.nodes.Element;

public final class a_2 implements Function {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return Functions.d(obj);
            default:
                // Here the input must be an Element or the cast throws ClassCastException.
                return ((Element) obj).text();
        }
    }
}
