/*
 * Stateless singleton sequence with no items: iterator returns the empty iterator, and drop
 * returns INSTANCE for any count.
 */
package util.sequence;

import java.util.Iterator;
import kotlin.collections.EmptyIterator;

public final class EmptySequence implements Sequence, DroppableSequence {
   public static final EmptySequence INSTANCE = new EmptySequence();

   @Override
   public final Sequence drop(int count) {
      return INSTANCE;
   }

   @Override
   public final Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }
}
