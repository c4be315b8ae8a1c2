/*
 * Abstract serializable node bound to ListUtilsKt; Companion.serializer() returns the static
 * ListUtilsKt.INSTANCE instead of creating a serializer.
 */
package serial;

import serialization.SerializedWith;
import serialization.Serializer;

@SerializedWith(with = ListUtilsKt.class)
public abstract class SerialNode {
    public static final CompanionSerializer Companion = new CompanionSerializer();

    public static final class CompanionSerializer {
        public final Serializer<SerialNode> serializer() {
            return ListUtilsKt.INSTANCE;
        }
    }
}
