/*
 * Suspended state for checkFullScreenState that keeps a PlayStyleViewModel and a
 * MusicPlayFullScreenViewModel across the pause. invokeSuspend saves the result, sets the sign bit
 * of label, and calls checkFullScreenState again with three nulls and itself.
 */
package playstyle;

import playstyle.MusicPlayFullScreenViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleSecondwidgetKt", f = "PlayStyleSecondwidget.kt", l = {45}, m = "FullScreenPlayPageHandler$enterFullPage")
public final class EnterFullPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Neither field is set in this class, so both start null.
    public PlayStyleViewModel viewModel;
    public MusicPlayFullScreenViewModel owner;

    public Object result;
    public int label;

    public EnterFullPageContinuation(kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PlayStyleSecondWidgetKt.checkFullScreenState(null, null, null, this);
    }
}
