/*
 * Writer-side holder: a ValueWriter and CompositeValueWriter that exposes its kind and accepts a
 * SerialNode value.
 */
package serial;

import codec.CompositeValueWriter;
import codec.ValueWriter;

public interface MutableSerialHolder extends ValueWriter, CompositeValueWriter {
    AudioDataManager getKind();

    void setValue(SerialNode value);
}
