/*
 * Runs as a Compose effect for the my-listening-room list. When the conditions in the existing
 * comment hold, it sends DismissEvent to the view model. The body has no suspension point and
 * returns right after the check. h copies both captured objects into a new instance, and invoke
 * runs that instance, so every launch starts from a fresh object.
 */
package app.room;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.MyListeningRoomKt$MyListeningRoomListUI$2", f = "MyListeningRoom.kt", l = {}, m = "invokeSuspend")
public final class MyListeningRoomListUIEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // The list scroll state and the view model, captured when the effect is created and passed on
    // by h to each new instance.
    public final androidx.compose.foundation.lazy.LazyListState lazyListState;
    public final MyListeningRoomViewModel viewModel;

    public MyListeningRoomListUIEffect(androidx.compose.foundation.lazy.LazyListState lazyListState, MyListeningRoomViewModel viewModel, kotlin.coroutines.Continuation<? super MyListeningRoomListUIEffect> completion) {
        super(2, completion);
        this.lazyListState = lazyListState;
        this.viewModel = viewModel;
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspend = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // Fires only when the item index taken from the list state equals the last index of
        // roomList and the state reports hasMoreData; with an empty roomList that target index is -1.
        if (kotlin.collections.CollectionsKt.O0(this.lazyListState.j().j()).getIndex() == this.viewModel.roomList.size() - 1 && this.viewModel.getState().hasMoreData)
            this.viewModel.onAction(MyListeningRoomAction.DismissEvent.INSTANCE);
        return kotlin.Unit.a;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        // Ignores value and reuses this instance's list state and view model for the new one.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new MyListeningRoomListUIEffect(this.lazyListState, this.viewModel, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Throws ClassCastException if p1 is not a CoroutineScope, then runs the effect body on
        // the new instance.
        return ((MyListeningRoomListUIEffect) (Object) h((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).l(kotlin.Unit.a);
    }
}
