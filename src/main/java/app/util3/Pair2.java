/*
 * Immutable pair with value equality on both fields, where either field may be null. The
 * constructor stores a ByteBuffer as a and a Long as b through unchecked casts.
 */
package app.util3;

import java.nio.ByteBuffer;

public final class Pair2<A, B> {
    public final A a;
    public final B b;

    public Pair2(ByteBuffer byteBuffer, Long l) {
        this.a = (A) byteBuffer;
        this.b = (B) l;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class; null and any other type are unequal, and type arguments
        // are not compared.
        if (obj == null || Pair2.class != obj.getClass()) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        A a = this.a;
        if (a == null) {
            if (pair2.a != null) {
                return false;
            }
        } else if (!a.equals(pair2.a)) {
            return false;
        }
        B b = this.b;
        if (b == null) {
            if (pair2.b != null) {
                return false;
            }
        } else if (!b.equals(pair2.b)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        A a = this.a;
        // Example: with both fields null the result is (0+31)*31+0 = 961; each non-null field adds
        // its own hash to this base.
        int hashCode = ((a == null ? 0 : a.hashCode()) + 31) * 31;
        B b = this.b;
        return hashCode + (b != null ? b.hashCode() : 0);
    }
}
