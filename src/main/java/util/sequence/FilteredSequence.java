/*
 * Lazy sequence that yields source items from the start for as long as the predicate accepts them.
 * Each iterator() call creates a FilteredIterator over a fresh source iterator. That iterator
 * looks one item ahead on demand. It tracks whether an item is pending, the iteration has
 * finished, or the next step is not yet computed.
 */
package util.sequence;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredSequence<T> implements Sequence<T> {
   public final Function1<T, Boolean> predicate;
   public final Sequence<T> source;

   public FilteredSequence(Sequence<? extends T> source, Function1<? super T, Boolean> predicate) {
      this.source = (Sequence<T>) source;
      this.predicate = (Function1<T, Boolean>) predicate;
   }

   @Override
   public final Iterator<T> iterator() {
      return new FilteredIterator(this);
   }

   // Ends at the first source item that fails the predicate.
   public static final class FilteredIterator implements Iterator, KMappedMarker {
      public Object nextItem;
      public final FilteredSequence sequence;
      public final Iterator iterator;
      /**
       * -1 means not yet computed, 1 means nextItem holds an accepted item, and 0 means finished.
       */
      public int state;

      public FilteredIterator(FilteredSequence sequence) {
         this.sequence = sequence;
         this.iterator = sequence.source.iterator();
         this.state = -1;
      }

      /**
       * Reads at most one source item per call. With source 2, 4, 5, 6 and an even-number
       * predicate, it yields 2 and 4, sets 0 at 5, and never reads 6.
       */
      public final void computeNext() {
         Iterator source = this.iterator;
         if(source.hasNext()) {
            Object item = source.next();
            if((Boolean) ((Function1) this.sequence.predicate).invoke(item)) {
               this.state = 1;
               this.nextItem = item;
               return;
            }
         }

         // Reached on exhaustion or on rejection; hasNext and next only recompute from -1, so 0 is
         // final.
         this.state = 0;
      }

      @Override
      public final boolean hasNext() {
         if(this.state == -1) {
            this.computeNext();
         }

         // Repeated hasNext calls do not advance the source, since computeNext runs only when
         // state is -1.
         return this.state == 1;
      }

      @Override
      public final Object next() {
         if(this.state == -1) {
            this.computeNext();
         }

         if(this.state == 0) {
            throw new NoSuchElementException();
         } else {
            Object item = this.nextItem;
            // Clearing nextItem drops the reference, and -1 makes the next call read the source
            // again.
            this.nextItem = null;
            this.state = -1;
            return item;
         }
      }

      @Override
      public final void remove() {
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }
}
