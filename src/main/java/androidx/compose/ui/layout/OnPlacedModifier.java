package androidx.compose.ui.layout;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.a_2;
import androidx.compose.ui.b_2;

import tm.Function1;
import tm.Function2;

/**
 * Element that receives the LayoutCoordinates of its node through onPlaced.
 */
public interface OnPlacedModifier extends Modifier.Element {
    void onPlaced(LayoutCoordinates coordinates);

    /**
     * Static forwarders for the Modifier methods, with the receiver passed as _this; they add no
     * logic of their own.
     */
    public final class DefaultImpls {
        @Deprecated
        public static boolean all(OnPlacedModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return b_2.a(_this, function1);
        }

        @Deprecated
        public static boolean any(OnPlacedModifier _this, Function1<? super Modifier.Element, Boolean> function1) {
            return b_2.b(_this, function1);
        }

        @Deprecated
        public static <R> R foldIn(OnPlacedModifier _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            // Unchecked generic cast; it holds only while the helper returns what function2
            // produced.
            return (R) b_2.c(_this, r, function2);
        }

        @Deprecated
        public static <R> R foldOut(OnPlacedModifier _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) b_2.d(_this, r, function2);
        }

        @Deprecated
        public static Modifier then(OnPlacedModifier _this, Modifier other) {
            return a_2.a(_this, other);
        }
    }
}
