/*
 * Describes a @Stable Modifier.Element that pairs a ProvidableModifierLocal key, from getKey, with
 * a value of the same type T, from getValue. The nested DefaultImpls forwards all five Modifier
 * operations (all, any, foldIn, foldOut, then) to c_2, carrying T as an extra type parameter so
 * the element type is kept.
 */
package androidx.compose.ui.modifier;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.Modifier;

import tm.Function1;
import kotlin.jvm.functions.Function2;

@Stable
public interface ModifierLocalProvider<T> extends Modifier.Element {
    ProvidableModifierLocal<T> getKey();

    T getValue();

    public final class DefaultImpls {
        @Deprecated
        public static <T> boolean all(ModifierLocalProvider<T> _this, Function1<? super Modifier.Element, Boolean> function1) {
            return c_2.a(_this, function1);
        }

        @Deprecated
        public static <T> boolean any(ModifierLocalProvider<T> _this, Function1<? super Modifier.Element, Boolean> function1) {
            return c_2.b(_this, function1);
        }

        @Deprecated
        public static <T, R> R foldIn(ModifierLocalProvider<T> _this, R r, Function2<? super R, ? super Modifier.Element, ? extends R> function2) {
            return (R) c_2.c(_this, r, function2);
        }

        @Deprecated
        public static <T, R> R foldOut(ModifierLocalProvider<T> _this, R r, Function2<? super Modifier.Element, ? super R, ? extends R> function2) {
            return (R) c_2.d(_this, r, function2);
        }

        /**
         * Unlike the other bridge classes, then here also goes to c_2 rather than to
         * Modifier.DefaultImpls.
         */
        @Deprecated
        public static <T> Modifier then(ModifierLocalProvider<T> _this, Modifier other) {
            return c_2.e(_this, other);
        }
    }
}
