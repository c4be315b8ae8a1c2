/*
 * Abstract SerialKind for scalar values, with nine nested final subclasses: one each for boolean,
 * byte, char, short, int, long, float and double, plus strings. Each exposes one instance through
 * its static instance field, so callers can name a kind through that field instead of constructing
 * their own.
 */
package app.serial;

public abstract class PrimitiveKind extends SerialKind {

    public static final class BooleanKind extends PrimitiveKind {
        public static final BooleanKind instance = new BooleanKind();
    }

    public static final class ByteKind extends PrimitiveKind {
        public static final ByteKind instance = new ByteKind();
    }

    public static final class CharKind extends PrimitiveKind {
        public static final CharKind instance = new CharKind();
    }

    public static final class ShortKind extends PrimitiveKind {
        public static final ShortKind instance = new ShortKind();
    }

    public static final class IntKind extends PrimitiveKind {
        public static final IntKind instance = new IntKind();
    }

    public static final class LongKind extends PrimitiveKind {
        public static final LongKind instance = new LongKind();
    }

    public static final class FloatKind extends PrimitiveKind {
        public static final FloatKind instance = new FloatKind();
    }

    public static final class DoubleKind extends PrimitiveKind {
        public static final DoubleKind instance = new DoubleKind();
    }

    public static final class StringKind extends PrimitiveKind {
        public static final StringKind instance = new StringKind();
    }

}
