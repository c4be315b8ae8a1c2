package app.room;

import androidx.compose.runtime.l0_2;
import androidx.compose.runtime.r1_2;

public final class FloatStateSetter implements l0_2 {
    public final r1_2 floatState;

    public FloatStateSetter(r1_2 floatState) {
        this.floatState = floatState;
    }

    @Override
    public final void a() {
        Float zero = 0.0f;
        this.floatState.setValue(zero);
    }
}
