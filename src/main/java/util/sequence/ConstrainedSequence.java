/*
 * Adapts a Sequence to Iterable, returning the source's own iterator from every iterator call so
 * for-each loops work on it.
 */
package util.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ConstrainedSequence implements Iterable<Object>, KMappedMarker {
   public final Sequence source;

   public ConstrainedSequence(es.b_2 sequence) {
      this.source = sequence;
   }

   @Override
   public final Iterator<Object> iterator() {
      return this.source.iterator();
   }
}
