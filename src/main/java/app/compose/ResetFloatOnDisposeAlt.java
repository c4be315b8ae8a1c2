/*
 * When the effect is disposed, resets the held float state to 0. It does not look at the previous
 * value.
 */
package app.compose;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import theme.ShimmerTheme;

public final class ResetFloatOnDisposeAlt implements DisposableEffectResult {

    public final MutableState floatState;

    public ResetFloatOnDisposeAlt(final MutableState floatState) {

        this.floatState = floatState;
    }

    @Override
    public void dispose() {
        ShimmerTheme shimmerTheme = ComposeExtendKt.shimmerTheme;
        Float value = 0.0f;
        floatState.setValue(value);
    }

}
