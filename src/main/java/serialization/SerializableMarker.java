/*
 * An empty final class whose only content is the Marker annotation.
 */
package serialization;

import runtime.Marker;

@Marker
public final class SerializableMarker {
}
