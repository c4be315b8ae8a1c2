package clarify;

import util.Analytics;
import app.util.UtilsKt;

import androidx.compose.runtime.o3_2;

import com.raldanor.musicplayer.R;

import app.compose.CommonUtilsKt;

import ir.a0_2;
import ir.o_2;

/* compiled from: CoverClarifyViewModel.kt */
@or.e_2(c = "com.raldanor.musicplayer.ui.clarify.CoverClarifyViewModel$showInitPage$2", f = "CoverClarifyViewModel.kt", l = {}, m = "invokeSuspend")
public final class ShowInitPageCoroutine extends or.i_2 implements vr.p_2 {
    // These are captured arguments. h copies them into a fresh instance, so each run reads its own
    // showError and failReason.
    public final String $failReason;
    public final boolean $showError;
    public final CoverClarifyViewModel viewModel;

    public ShowInitPageCoroutine(CoverClarifyViewModel coverClarifyViewModel, boolean showError, String failReason, mr.d_2<? super ShowInitPageCoroutine> continuation) {
        super(continuation, 2);
        this.viewModel = coverClarifyViewModel;
        this.$showError = showError;
        this.$failReason = failReason;
    }

    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        boolean showError = this.$showError;
        String failReason = this.$failReason;
        return (mr.d_2<a0_2>) (mr.d_2) new ShowInitPageCoroutine(this.viewModel, showError, failReason, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // the detour through Object is needed because the new instance is typed by its generic continuation interface
        return ((ShowInitPageCoroutine) (Object) h(scope, (mr.d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // Mask 4 keeps useClarify from the current state and resets the other two fields. For
        // example, (2, true, true) becomes (0, false, true).
        CoverClarifyViewState viewState = CoverClarifyViewState.copy$default(this.viewModel.getState(), 0, false, false, 4);
        CoverClarifyViewModel coverClarifyViewModel = this.viewModel;
        ((o3_2) coverClarifyViewModel.state).setValue(viewState);
        // The toast and the clarify_fail event happen only when showError is set. The state reset
        // above runs either way.
        if (this.$showError) {
            UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.something_went_wrong_please_try_again_later), true);
            Analytics analytics = Analytics.instance;
            String failReason = this.$failReason;
            // This throws NullPointerException if Analytics.instance is null, before the static
            // call runs.
            analytics.getClass();
            Analytics.coverClarify("clarify_fail", failReason);
        }
        return a0_2.a;
    }
}
