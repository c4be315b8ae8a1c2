/*
 * Continuation object for PlayStyleFourthWidgetKt.animateProgress. Its fields keep the animatable,
 * scope, target value and resume point across suspensions, and l re-enters that function with the
 * result it was resumed with.
 */
package app.music.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import androidx.compose.animation.core.Animatable;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.PlayStyleFourthWidgetKt", f = "PlayStyleFourthWidget.kt", l = {140, 141}, m = "PlayStyleFourthCenter$animTo")
public final class PlayStyleFourthCenterAnimContinuation extends ContinuationImpl {
    public Animatable animatable;
    public int label;
    public Object result;
    public CoroutineScope scope;
    public float targetValue;

    protected PlayStyleFourthCenterAnimContinuation() {
        super(null);
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        // Returns whatever animateProgress returns for this continuation.
        return PlayStyleFourthWidgetKt.animateProgress(null, null, 0.0f, this);
    }
}
