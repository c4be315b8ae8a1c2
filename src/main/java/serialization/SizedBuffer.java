/*
 * Abstract sized buffer; increment adds one to the size through the getter and setter.
 */
package serialization;

public abstract class SizedBuffer<Array> {
    public abstract int getSize();
    public abstract void setSize(int sizeParameter);
    public abstract Array getBuffer();

    public static void increment(SizedBuffer buffer) {
        buffer.setSize(buffer.getSize() + 1);
    }
}
