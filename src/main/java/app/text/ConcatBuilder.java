package app.text;

/** String builder helpers. */
public final class ConcatBuilder {
    /** A builder holding the three parts in order. */
    public static StringBuilder start(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
