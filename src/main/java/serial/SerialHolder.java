/*
 * Reader-side holder: a ValueReader and CompositeValueReader that exposes its kind and its current
 * SerialNode.
 */
package serial;

import codec.CompositeValueReader;
import codec.ValueReader;

public interface SerialHolder extends ValueReader, CompositeValueReader {
    AudioDataManager getKind();

    SerialNode getValue();
}
