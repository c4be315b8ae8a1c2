package app.common;

/**
 * Base of the media tag readers (the encryption index strategies): keeps the arity they are built with, and reads
 * the numbers of their metadata text.
 */
public abstract class BaseStrategy {
    public final int arity;

    public BaseStrategy(int arity) {
        this.arity = arity;
    }

    /** The whole number in text, or 0 when it holds none. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
