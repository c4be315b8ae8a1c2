package com.meituan.android.walle;

/** Stand-in for Walle's pair (Walle is not served by the registry): two values, as ApkUtil returns them. */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
