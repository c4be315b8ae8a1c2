/*
 * Growable ring buffer of ints: enqueue writes at tail and advances it through mask. The length
 * starts at 8 and only doubles, so length - 1 works as the wrap mask.
 */
package app.collect;

public final class IntQueue {
    public int head;
    public int[] elements;
    public int mask;
    public int tail;

    public IntQueue() {
        this.elements = new int[8];
        this.mask = 8 - 1;
    }


    public final void enqueue(int value) {
        int[] buffer = this.elements;
        int oldTail = this.tail;
        buffer[oldTail] = value;
        int newTail = this.mask & (oldTail + 1);
        this.tail = newTail;
        // Full ring buffer: double it and unroll the contents from head
        if (newTail == this.head) {
            int[] oldElements = this.elements;
            int length = oldElements.length;
            int headCount = length - this.head;
            int newLength = length << 1;
            // newLength turns negative once doubling overflows int, which leads to the exception.
            if (newLength >= 0) {
                int[] grown = new int[newLength];
                kotlin.collections.ArraysKt.x(0, this.head, length, oldElements, grown);
                kotlin.collections.ArraysKt.x(headCount, 0, this.head, this.elements, grown);
                // E.g. length 8 and head 3: headCount is 5, the new length is 16, head becomes 0,
                // tail 8 and mask 15.
                this.elements = grown;
                this.head = 0;
                this.tail = length;
                this.mask = grown.length - 1;
                return;
            }
            throw new RuntimeException("Max array capacity exceeded");
        }
    }
}
