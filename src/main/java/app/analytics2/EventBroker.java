/*
 * Holds the breadcrumb source and analytics event logger currently in effect, starting from the
 * disabled and unavailable defaults, together with a list of pending events. Both references are
 * volatile, so a replacement written on one thread is visible to readers on other threads. The
 * constructor wraps this instance in an x_2 and hands it to the provider's a method, so the
 * provider holds a reference to the broker from construction onward.
 */
package app.analytics2;

import java.util.ArrayList;

import app.callback.x_2;

import com.google.firebase.components.OptionalProvider;

import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;

/**
 * 持有当前接收器、待处理列表与事件记录器，并在构造时向 provider 注册自身的回调。
 */
public final class EventBroker {

    // 当前接收器，默认是 com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource
    public volatile com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource eventSink = new com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource();

    /**
     * This is a raw ArrayList with no synchronization of its own, unlike the two volatile fields
     * beside it.
     */
    public final ArrayList pendingEvents = new ArrayList<>();

    // 当前事件记录器，默认是 com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger
    public volatile com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger sessionStore = new UnavailableAnalyticsEventLogger();

    /* -------------------------------------------------------------------------- */
    /*  构造                                                                      */
    /* -------------------------------------------------------------------------- */
    /**
     * 构造并把自身的回调注册到 provider 上。
     *
     * @param vungleEventListener 注册回调的 provider
     */
    public EventBroker(com.google.firebase.inject.Deferred<com.google.firebase.analytics.connector.AnalyticsConnector> vungleEventListener) {
        // The provider must be a OptionalProvider, otherwise this cast throws ClassCastException before
        // anything is registered.
        x_2 listenerDispatcher = new x_2(this, 13);
        ((OptionalProvider) vungleEventListener).a(listenerDispatcher);
    }
}
