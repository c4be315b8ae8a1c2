package app.music.ui;

import gs.x_2;
import coroutines.internal.c_2;
import coroutines.internal.e_2;
import w.b_2;

/**
 * Holds animateProgress's locals and label across its two suspension points.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.PlayStyleFourthWidgetKt", f = "PlayStyleFourthWidget.kt", l = {140, 141}, m = "PlayStyleFourthCenter$animTo")
public final class PlayStyleFourthCenterAnimContinuation extends c_2 {
    public b_2 animatable;
    public int label;
    public Object result;
    public x_2 scope;
    public float targetValue;

    protected PlayStyleFourthCenterAnimContinuation() {
        super(null);
    }

    // Stores the result, marks the label, and re-enters animateProgress with this object.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return PlayStyleFourthWidgetKt.animateProgress(null, null, 0.0f, this);
    }
}
