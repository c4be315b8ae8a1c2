/*
 * Declares one callback, onPlaced, that gives a Modifier.Element implementation a
 * LayoutCoordinates value. Its nested DefaultImpls holds static, deprecated bridges for all, any,
 * foldIn, foldOut and then, each of which takes the element as _this and forwards the remaining
 * arguments untouched to the shared Modifier helpers, so the class holds no state of its own.
 */
package androidx.compose.ui.layout;

import androidx.compose.ui.Modifier;

import tm.Function1;
import kotlin.jvm.functions.Function2;

public interface OnPlacedModifier extends Modifier.Element {
    void onPlaced(LayoutCoordinates coordinates);

    public final class DefaultImpls {
        @Deprecated
        public static boolean all(OnPlacedModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.a(_this, function1);
        }

        @Deprecated
        public static boolean any(OnPlacedModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.b(_this, function1);
        }

        @Deprecated
        public static <R> R foldIn(OnPlacedModifier _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.c(_this, r, function2);
        }

        @Deprecated
        public static <R> R foldOut(OnPlacedModifier _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.d(_this, r, function2);
        }

        /**
         * then goes to Modifier.DefaultImpls, not the Element helpers used by the other four
         * bridges.
         */
        @Deprecated
        public static Modifier then(OnPlacedModifier _this, Modifier other) {
            return Modifier.DefaultImpls.a(_this, other);
        }
    }
}
