/*
 * A Function that calls complete() on a StringUtil.StringJoiner and returns what it gives.
 */
package org.jsoup.internal;

import java.util.function.Function;

public final class m_2 implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((StringUtil.StringJoiner) obj).complete();
    }
}
