/*
 * Leaf SerialNode whose text form is getContent(), which toString returns directly. Its own static
 * Companion hides SerialNode's, so SerialValue.Companion.serializer() yields
 * SerialValueSerializer.INSTANCE, matching the @SerializedWith binding.
 */
package serial;

import serialization.SerializedWith;
import serialization.Serializer;

@SerializedWith(with = SerialValueSerializer.class)
public abstract class SerialValue extends SerialNode {
    public static final CompanionSerializer Companion = new CompanionSerializer();

    @Override
    public String toString() {
        return getContent();
    }

    public abstract String getContent();

    public static final class CompanionSerializer {
        public final Serializer<SerialValue> serializer() {
            return SerialValueSerializer.INSTANCE;
        }
    }
}
