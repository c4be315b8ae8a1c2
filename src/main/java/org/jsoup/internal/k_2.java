/*
 * A BiConsumer that adds the second argument, as a CharSequence, to the first, a
 * StringUtil.StringJoiner.
 */
package org.jsoup.internal;

import java.util.function.BiConsumer;

public final class k_2 implements BiConsumer {
    @Override
    public final void accept(Object obj, Object obj2) {
        ((StringUtil.StringJoiner) obj).add((CharSequence) obj2);
    }
}
