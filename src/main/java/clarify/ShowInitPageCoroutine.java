/*
 * Coroutine body that returns the cover-clarify screen to its initial page and can also report a
 * failure. It copies the view model's current state with pageStep 0 and loadResult false, keeping
 * useClarify, and writes that copy into the Compose snapshot state. When showError is set, it also
 * shows a localized error toast and logs a clarify_fail analytics event with the failure reason.
 * create clones the lambda with the same captured arguments, and invoke runs that clone at once.
 */
package clarify;

import app.util.AnalyticsEvents;
import app.util.UtilsKt;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import com.raldanor.musicplayer.R;

import app.compose.CommonUtilsKt;

import kotlin.Unit;
import kotlin.ResultKt;

/* compiled from: CoverClarifyViewModel.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.clarify.CoverClarifyViewModel$showInitPage$2", f = "CoverClarifyViewModel.kt", l = {}, m = "invokeSuspend")
public final class ShowInitPageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $failReason;
    public final boolean $showError;
    public final CoverClarifyViewModel viewModel;

    // Captures the view model, the error flag and the failure reason; arity 2 matches the
    // Function2 shape of a scope-plus-continuation lambda.
    public ShowInitPageCoroutine(CoverClarifyViewModel coverClarifyViewModel, boolean showError, String failReason, kotlin.coroutines.Continuation<? super ShowInitPageCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = coverClarifyViewModel;
        this.$showError = showError;
        this.$failReason = failReason;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        boolean showError = this.$showError;
        String failReason = this.$failReason;
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new ShowInitPageCoroutine(this.viewModel, showError, failReason, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // the detour through Object is needed because the new instance is typed by its generic continuation interface
        return ((ShowInitPageCoroutine) (Object) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; the body has no suspension points,
        // so this is its only resume check.
        ResultKt.throwOnFailure(obj);
        // Mask 4 keeps only useClarify from the current state, so pageStep becomes 0 and
        // loadResult becomes false.
        CoverClarifyViewState viewState = CoverClarifyViewState.copy$default(this.viewModel.currentState(), 0, false, false, 4);
        CoverClarifyViewModel coverClarifyViewModel = this.viewModel;
        ((SnapshotMutableStateImpl) coverClarifyViewModel.getState()).setValue(viewState);
        // The toast and analytics event come only after the reset state has been written, so the
        // page resets whether or not an error is shown.
        if (this.$showError) {
            UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.something_went_wrong_please_try_again_later), true);
            AnalyticsEvents analytics = AnalyticsEvents.getInstance();
            String failReason = this.$failReason;
            // This throws NullPointerException if AnalyticsEvents.instance is null, before the static
            // call runs.
            analytics.getClass();
            AnalyticsEvents.coverClarify("clarify_fail", failReason);
        }
        // Returns Unit directly, never the suspension marker, because nothing here suspends.
        return Unit.INSTANCE;
    }
}
