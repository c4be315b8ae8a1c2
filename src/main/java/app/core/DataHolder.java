/*
 * Pairs a key with a value, or builds a byte-array key copied from a fixed offset of 127 in a
 * larger buffer.
 */
package app.core;



import java.io.Serializable;

public final class DataHolder {

    public DataHolder(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Requires 127 + len to fit in bytes; for a 200-byte array, len may be at most 73, and value
     * stays null.
     */
    public DataHolder(byte[] bytes, int len) {
        if (127 + len > bytes.length) {
            throw new RuntimeException("Illegal offset and len");
        }
        byte[] tmp = new byte[len];
        System.arraycopy(bytes, 127, tmp, 0, len);
        key = tmp;
    }

    public Object value;
    public Serializable key;


}
