package app.analytics2;

import java.util.ArrayList;

import app.callback.x_2;

import od.q_2;

import sd.f_2;

/**
 * 持有当前接收器、待处理列表与事件记录器，并在构造时向 provider 注册自身的回调。
 */
public final class EventBroker {

    // 当前接收器，默认是 td.c_2
    public volatile td.b_2 eventSink = new td.c_2();

    public final ArrayList pendingEvents = new ArrayList<>();

    // 当前事件记录器，默认是 sd.f_2
    public volatile sd.a_2 sessionStore = new f_2();

    /* -------------------------------------------------------------------------- */
    /*  构造                                                                      */
    /* -------------------------------------------------------------------------- */
    /**
     * 构造并把自身的回调注册到 provider 上。
     *
     * @param vungleEventListener 注册回调的 provider
     */
    public EventBroker(oe.a_2<ld.a_2> vungleEventListener) {
        // The provider must be a q_2, otherwise this cast throws ClassCastException before
        // anything is registered.
        x_2 listenerDispatcher = new x_2(this, 13);
        ((q_2) vungleEventListener).a(listenerDispatcher);
    }
}
