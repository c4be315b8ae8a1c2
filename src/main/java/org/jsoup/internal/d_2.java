/*
 * A Function whose mode is fixed at construction: 0 forwards to Functions.c, and any other value
 * passes the input, cast to Node, to Element.a.
 */
package org.jsoup.internal;

import java.util.function.Function;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class d_2 implements Function {
    public final int a;

    public d_2(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return Functions.c(obj);
            default:
                return Element.a((Node) obj);
        }
    }
}
