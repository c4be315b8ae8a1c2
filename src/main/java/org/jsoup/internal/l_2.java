/*
 * A BinaryOperator that merges two StringUtil.StringJoiner values with StringUtil.c and returns
 * its result.
 */
package org.jsoup.internal;

import java.util.function.BinaryOperator;

public final class l_2 implements BinaryOperator {
    @Override
    public final Object apply(Object obj, Object obj2) {
        return StringUtil.c((StringUtil.StringJoiner) obj, (StringUtil.StringJoiner) obj2);
    }
}
