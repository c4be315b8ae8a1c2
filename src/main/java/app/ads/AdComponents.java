/*
 * Declares getters through which one object supplies an ad component's collaborators:
 * configuration, a surface state held in an AtomicReference for atomic reads and swaps, and a
 * five-argument factory that builds a VideoPlayer from a Context, SurfaceView, listener, scheduler
 * and delegate. It also supplies loaders, caches, reporting, queueing, policy and a clock.
 */
package app.ads;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function5;

public interface AdComponents {
    com.chartboost.sdk.impl.r0_2 getPrimaryConfig();

    AtomicReference<com.chartboost.sdk.impl.g1_2> getSurfaceState();

    Function5<Context, SurfaceView, VideoEventListener, DelayedCallbackScheduler, AdDelegate, VideoPlayer> getViewFactory();

    assets.AssetLoader getAssetLoader();

    com.chartboost.sdk.impl.x1_2 getNetworkRegistry();

    EventReporter getReporter();

    com.chartboost.sdk.impl.x_2 getCache();

    com.chartboost.sdk.impl.h0_2 getTracker();

    AdSettings getSettings();

    AdRequestQueue getRequestQueue();

    AdDelegate getDelegate();

    VideoCache getVideoCache();

    AnalyticsTracker getAnalytics();

    GridItem getScheduler();

    RequestBodyBuilder getSessionStore();

    com.chartboost.sdk.impl.p1_2 getController();

    com.chartboost.sdk.impl.a2_2 getMediaController();

    AdPolicy getPolicy();

    AdClock getClock();
}
