package app.music.ui;

import androidx.compose.runtime.l0_2;
import androidx.compose.runtime.r1_2;

/**
 * Each call to a() writes 0.0f into the held state.
 */
public final class ResetFloatStateEffect implements l0_2 {
    public final r1_2<Float> state;

    public ResetFloatStateEffect(r1_2<Float> r1_2Var) {
        this.state = r1_2Var;
    }

    @Override
    public final void a() {
        this.state.setValue(Float.valueOf(0.0f));
    }
}
