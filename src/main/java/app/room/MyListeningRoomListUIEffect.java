package app.room;

@or.e_2(c = "com.raldanor.musicplayer.ui.room.MyListeningRoomKt$MyListeningRoomListUI$2", f = "MyListeningRoom.kt", l = {}, m = "invokeSuspend")
public final class MyListeningRoomListUIEffect extends or.i_2 implements vr.p_2 {
    public final d0.g0_2 lazyListState;
    public final MyListeningRoomViewModel viewModel;

    public MyListeningRoomListUIEffect(d0.g0_2 lazyListState, MyListeningRoomViewModel viewModel, mr.d_2<? super MyListeningRoomListUIEffect> completion) {
        super(completion, 2);
        this.lazyListState = lazyListState;
        this.viewModel = viewModel;
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 suspend = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // Fires only when the item index taken from the list state equals the last index of
        // roomList and the state reports hasMore; with an empty roomList that target index is -1.
        if (jr.w_2.O0(this.lazyListState.j().j()).getIndex() == this.viewModel.roomList.size() - 1 && this.viewModel.getState().hasMore)
            this.viewModel.onAction(RoomEvent2.DismissEvent.INSTANCE);
        return ir.a0_2.a;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        // The new instance receives both captured values.
        return (mr.d_2<ir.a0_2>) (mr.d_2) new MyListeningRoomListUIEffect(this.lazyListState, this.viewModel, (mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MyListeningRoomListUIEffect) (Object) h((gs.x_2) p1, (mr.d_2) p2)).l(ir.a0_2.a);
    }
}
