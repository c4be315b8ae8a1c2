/*
 * Declares one callback, onGloballyPositioned, through which a Modifier.Element implementation is
 * handed a LayoutCoordinates value. The nested DefaultImpls class gives static, deprecated
 * versions of the five Modifier operations all, any, foldIn, foldOut and then. Each takes the
 * element as _this and passes its arguments on unchanged to the Modifier helpers, so nothing here
 * keeps state or needs a call order.
 */
package androidx.compose.ui.layout;

import androidx.compose.ui.Modifier;

import tm.Function1;
import kotlin.jvm.functions.Function2;

public interface OnGloballyPositionedModifier extends Modifier.Element {
    void onGloballyPositioned(LayoutCoordinates coordinates);

    /**
     * Four of the five bridges forward to Modifier.Element.DefaultImpls; only then forwards to
     * Modifier.DefaultImpls.
     */
    public final class DefaultImpls {
        @Deprecated
        public static boolean all(OnGloballyPositionedModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.a(_this, function1);
        }

        @Deprecated
        public static boolean any(OnGloballyPositionedModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.b(_this, function1);
        }

        @Deprecated
        public static <R> R foldIn(OnGloballyPositionedModifier _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.c(_this, r, function2);
        }

        @Deprecated
        public static <R> R foldOut(OnGloballyPositionedModifier _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.d(_this, r, function2);
        }

        @Deprecated
        public static Modifier then(OnGloballyPositionedModifier _this, Modifier other) {
            return Modifier.DefaultImpls.a(_this, other);
        }
    }
}
