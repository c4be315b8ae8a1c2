/*
 * Marks, with the @Stable annotation, a Modifier.Element whose single callback,
 * onModifierLocalsUpdated, receives a ModifierLocalReadScope. Nested DefaultImpls gives static,
 * deprecated versions of all, any, foldIn, foldOut and then for this type; each forwards the
 * element and the other arguments unchanged to the Modifier helpers and returns what they return.
 */
package androidx.compose.ui.modifier;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.Modifier;

import tm.Function1;
import kotlin.jvm.functions.Function2;

@Stable
public interface ModifierLocalConsumer extends Modifier.Element {
    void onModifierLocalsUpdated(ModifierLocalReadScope modifierLocalReadScope);

    public final class DefaultImpls {
        @Deprecated
        public static boolean all(ModifierLocalConsumer _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.a(_this, function1);
        }

        @Deprecated
        public static boolean any(ModifierLocalConsumer _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.b(_this, function1);
        }

        @Deprecated
        public static <R> R foldIn(ModifierLocalConsumer _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.c(_this, r, function2);
        }

        /**
         * foldOut takes function2 with the element first and the accumulator second, the reverse
         * of the order foldIn uses.
         */
        @Deprecated
        public static <R> R foldOut(ModifierLocalConsumer _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.d(_this, r, function2);
        }

        @Deprecated
        public static Modifier then(ModifierLocalConsumer _this, Modifier other) {
            return Modifier.DefaultImpls.a(_this, other);
        }
    }
}
