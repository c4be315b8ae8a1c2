/*
 * Computes, from a captured MusicPlayViewModel, a boxed Boolean that says whether the full play
 * page may be shown. create makes a copy tied to the same view model and the given completion.
 * invoke runs that copy's invokeSuspend with Unit.INSTANCE, so the Boolean goes straight back to
 * the caller.
 */
package playstyle;

import app.musicplay.MusicPlayViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleSecondwidgetKt$FullScreenPlayPageHandler$enterFullPage$showFullPlayPage$1", f = "PlayStyleSecondwidget.kt", l = {}, m = "invokeSuspend")
public final class ShowFullPlayPageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Shared by every copy made through create.
    public final MusicPlayViewModel page;

    public ShowFullPlayPageCoroutine(MusicPlayViewModel musicPlayViewModel, kotlin.coroutines.Continuation<? super ShowFullPlayPageCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.page = musicPlayViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        MusicPlayViewModel musicPlayViewModel = this.page;

        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ShowFullPlayPageCoroutine(musicPlayViewModel, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowFullPlayPageCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    // Returns a Boolean. It is true only outside listen together (its state 0), the dialog state allows the full
    // page and live mode is off.
    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if the value passed in is a failed Result. Otherwise the value is not used.
        kotlin.ResultKt.throwOnFailure(value);
        MusicPlayViewModel musicPlayViewModel = this.page;
        boolean showFullPage = true;
        // The checks short-circuit in order, so when the state is nonzero, neither the dialog
        // state nor live mode is queried.
        if (musicPlayViewModel.getPlayerState().getDalleZoState() != 0 || !musicPlayViewModel.getDialogState().showFullPlayPage() || musicPlayViewModel.isLiveMode()) {
            showFullPage = false;
        }
        return (Object) showFullPage;
    }

}
