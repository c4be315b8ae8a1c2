/*
 * A Function whose mode is fixed at construction: 0 forwards to Functions.a, and any other value
 * wraps the input List in an unmodifiable view.
 */
package org.jsoup.internal;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class b_2 implements Function {
    public final int a;

    public b_2(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        List list;
        switch (this.a) {
            case 0:
                return Functions.a(obj);
            default:
                // The view still shows later changes made to the backing list.
                list = Collections.unmodifiableList((List) obj);
                return list;
        }
    }
}
