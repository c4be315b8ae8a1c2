package app.home;

import androidx.compose.runtime.o3_2;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Replaces the network state with one derived from the enabled flag.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.RecommendViewModel$initData$3$1$1", f = "RecommendViewModel.kt", l = {}, m = "invokeSuspend")
public final class RecommendToggleTask extends i_2 implements p_2 {
    public final RecommendViewModel viewModel;
    public final boolean enabled;

    public RecommendToggleTask(RecommendViewModel recommendViewModel, boolean z, d_2<? super RecommendToggleTask> continuation) {
        super(continuation, 2);
        this.viewModel = recommendViewModel;
        this.enabled = z;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2) new RecommendToggleTask(this.viewModel, this.enabled, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RecommendToggleTask) h(obj, (d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        VipViewState value = (VipViewState) ((o3_2) this.viewModel.networkState).getValue();
        // The old value is read only so that a null state fails fast here. Its contents are not
        // carried over.
        value.getClass();
        ((o3_2) this.viewModel.networkState).setValue(new VipViewState(!this.enabled));
        return a0_2.a;
    }
}
