/*
 * Suspend block that sets one flag in a GamePlayViewModel's state and logs a nonet_show analytics
 * event for its level. create binds a new instance to the same view model, invoke runs it with
 * Unit, and invokeSuspend finishes in one pass without suspending.
 */
package game.ui;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import app.util.AnalyticsEvents;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.raldanor.game.ui.GamePlayViewModel$loadWebView$1$2$1", f = "GamePlayViewModel.kt", l = {
}, m = "invokeSuspend")
public final class ShowNoNetCoroutine extends SuspendLambda implements Function2 {

    public final GamePlayViewModel viewModel;

    public ShowNoNetCoroutine(GamePlayViewModel param1, Continuation param2) {
        super(2, param2);
        this.viewModel = param1;
    }

    @Override
    public final Continuation create(Object value, Continuation param2) {
        return (Continuation) (new ShowNoNetCoroutine(viewModel, param2));
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        return ((ShowNoNetCoroutine) this.create(param1, (Continuation) param2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // copy$default with mask 63 (bits 0 to 5 set) keeps the first six fields of the current
        // state and replaces only the seventh with true; the null and zero placeholders are
        // ignored.
        GamePlayViewState currentState = this.viewModel.getViewState();
        ((SnapshotMutableStateImpl) this.viewModel.viewState).setValue(GamePlayViewState.copy$default(currentState,
                null, null, (int) 0, false, false, false, true, 63));
        AnalyticsEvents analytics = AnalyticsEvents.instance;
        int levelId = this.viewModel.levelId;
        // Mask 486 (bits 1, 2, 5, 6, 7 and 8) leaves every null slot at its default, so only the
        // event name, the level id and "game" are passed.
        AnalyticsEvents.logEvent(analytics,
                "nonet_show", null, null, new Integer(levelId), "game", null, null, null, null, 486);
        return Unit.INSTANCE;
    }
}
