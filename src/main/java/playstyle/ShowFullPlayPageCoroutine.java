package playstyle;

import app.musicplay.MusicPlayViewModel;

/**
 * Decides whether the full-screen play page may open. It never suspends.
 */
@or.e_2(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleSecondwidgetKt$FullScreenPlayPageHandler$enterFullPage$showFullPlayPage$1", f = "PlayStyleSecondwidget.kt", l = {}, m = "invokeSuspend")
public final class ShowFullPlayPageCoroutine extends or.i_2 implements vr.p_2 {
    public final MusicPlayViewModel page;

    public ShowFullPlayPageCoroutine(MusicPlayViewModel musicPlayViewModel, mr.d_2<? super ShowFullPlayPageCoroutine> continuation) {
        super(continuation, 2);
        this.page = musicPlayViewModel;
    }

    // Each start gets a fresh instance that carries the same page.
    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        MusicPlayViewModel musicPlayViewModel = this.page;

        return (mr.d_2<ir.a0_2>) (mr.d_2) new ShowFullPlayPageCoroutine(musicPlayViewModel, (mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        mr.d_2 continuation = (mr.d_2) completion;

        return ((ShowFullPlayPageCoroutine) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    // Returns a Boolean. It is true only when player status is 0, the dialog state allows the full
    // page and live mode is off.
    @Override
    public final Object l(Object value) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(value);
        MusicPlayViewModel musicPlayViewModel = this.page;
        boolean showFullPage = true;
        if (musicPlayViewModel.getPlayerState().status != 0 || !musicPlayViewModel.getDialogState().showFullPlayPage() || musicPlayViewModel.isLiveMode()) {
            showFullPage = false;
        }
        return (Object) showFullPage;
    }

}
