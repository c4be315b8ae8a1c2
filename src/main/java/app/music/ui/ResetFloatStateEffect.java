/*
 * Effect result holding one float state; its a() writes 0.0f into that state.
 */
package app.music.ui;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class ResetFloatStateEffect implements DisposableEffectResult {
    public final MutableState<Float> state;

    public ResetFloatStateEffect(MutableState<Float> r1_2Var) {
        this.state = r1_2Var;
    }

    @Override
    public final void a() {
        this.state.setValue(Float.valueOf(0.0f));
    }
}
