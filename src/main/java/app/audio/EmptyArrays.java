/*
 * Shares one zero-length byte array, used as LineReader's initial buffer.
 */
package app.audio;

public final class EmptyArrays {

    public static final byte[] EMPTY = new byte[0];
}
