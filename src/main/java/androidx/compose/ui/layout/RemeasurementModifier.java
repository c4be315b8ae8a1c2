/*
 * Declares one callback, onRemeasurementAvailable, by which a Modifier.Element implementation is
 * given a Remeasurement object. The nested DefaultImpls supplies static, deprecated forms of all,
 * any, foldIn, foldOut and then that pass the element as _this plus the caller's arguments
 * straight to the Modifier helpers and return their result.
 */
package androidx.compose.ui.layout;

import androidx.compose.ui.Modifier;

import tm.Function1;
import kotlin.jvm.functions.Function2;

public interface RemeasurementModifier extends Modifier.Element {
    void onRemeasurementAvailable(Remeasurement remeasurement);

    public final class DefaultImpls {
        @Deprecated
        public static boolean all(RemeasurementModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.a(_this, function1);
        }

        @Deprecated
        public static boolean any(RemeasurementModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return Modifier.Element.DefaultImpls.b(_this, function1);
        }

        /**
         * The cast to R is unchecked, so the caller's R must match what function2 produces.
         */
        @Deprecated
        public static <R> R foldIn(RemeasurementModifier _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.c(_this, r, function2);
        }

        @Deprecated
        public static <R> R foldOut(RemeasurementModifier _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) Modifier.Element.DefaultImpls.d(_this, r, function2);
        }

        @Deprecated
        public static Modifier then(RemeasurementModifier _this, Modifier other) {
            return Modifier.DefaultImpls.a(_this, other);
        }
    }
}
