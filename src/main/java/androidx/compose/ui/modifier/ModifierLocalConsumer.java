package androidx.compose.ui.modifier;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.a_2;
import androidx.compose.ui.b_2;

import tm.Function1;
import tm.Function2;

@Stable
public interface ModifierLocalConsumer extends Modifier.Element {
    void onModifierLocalsUpdated(ModifierLocalReadScope modifierLocalReadScope);

    /**
     * Static forwarders with the receiver as _this; they hold no logic of their own.
     */
    public final class DefaultImpls {
        @Deprecated
        public static boolean all(ModifierLocalConsumer _this, Function1<? super Modifier.Element, Boolean> function1) {
            return b_2.a(_this, function1);
        }

        @Deprecated
        public static boolean any(ModifierLocalConsumer _this, Function1<? super Modifier.Element, Boolean> function1) {
            return b_2.b(_this, function1);
        }

        @Deprecated
        public static <R> R foldIn(ModifierLocalConsumer _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            // Unchecked cast to R; the helper's result must be the accumulator that function2
            // built.
            return (R) b_2.c(_this, r, function2);
        }

        @Deprecated
        public static <R> R foldOut(ModifierLocalConsumer _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) b_2.d(_this, r, function2);
        }

        @Deprecated
        public static Modifier then(ModifierLocalConsumer _this, Modifier other) {
            return a_2.a(_this, other);
        }
    }
}
