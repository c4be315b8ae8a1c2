/*
 * Builds objects of type T from one set of shared ad dependencies. The constructor runs in
 * declaration order: it creates the container reference and a lazy AtomicReference, then the init
 * block builds a3_2 and v_2 from one session object, and then the remaining fields read the
 * scheduler, executor, retry policy, metadata and event tracker from DependencyContainer. Each
 * call to create() passes all of these to the function that factory returns. Every product
 * therefore gets the same dependency instances, including one shared AtomicReference.
 */
package app.ads

import androidx.viewpager2.widget.d_2
import com.chartboost.sdk.impl.a2_2
import com.chartboost.sdk.impl.a3_2
import com.chartboost.sdk.impl.c_2
import com.chartboost.sdk.impl.g1_2
import com.chartboost.sdk.impl.g2_2
import com.chartboost.sdk.impl.i0_2
import com.chartboost.sdk.impl.o0_2
import com.chartboost.sdk.impl.q_2
import com.chartboost.sdk.impl.r_2
import com.chartboost.sdk.impl.s1_2
import com.chartboost.sdk.impl.s2_2
import com.chartboost.sdk.impl.v_2
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

class AdRequestFactory2<T>(
    sessionConfig: g2_2,
    private val factory: () -> (a3_2, v_2, DelayedCallbackScheduler, AtomicReference<g1_2>, ScheduledExecutorService, r_2, a2_2, VideoListItem, EventTrackerExtensions) -> T,
    private val handler: d_2
) {
    private val dependencyContainer: DependencyContainer = DependencyContainer
    /**
     * Created on first use and then cached, so every object from create() receives this same
     * AtomicReference.
     */
    private val pendingLoadRef =
        lazy { AtomicReference<g1_2>() }
    private val primaryDependency: a3_2
    private val secondaryDependency: v_2

    init {
        // Both dependencies are built from the same lazily created session
        val session = lazy(ImpressionSessionFactory(this, sessionConfig))
        // session.value is computed once by lazy, so both dependencies below are built from the
        // same session object; the cast throws if the session is not a GlowLineDrawer.
        primaryDependency = with(
            session.value as GlowLineDrawer
        ) {
            a3_2(
                context,
                components.getDelegate(),
                components.getClock(), components.getController(),
                lazyAssets.value as AssetStore,
                lazyHelper.value as o0_2,
                lazyQueue.value as q_2,
                dispatcher, tracker.get())
        }
        secondaryDependency = with(
            session.value as GlowLineDrawer
        ) {
            v_2(
                context, with(components) { getClock()
                }, with(components) { getDelegate()
                }, with(components) { getController()
                }, lazyPolicy.value as s2_2, lazyHolder.value as i0_2, lazyPlayer.value as s1_2, lazyBanner.value as BannerHolder, factoryHolder.get(), lazyContainer.value as AdContainer, lazyCompanion.value as c_2, dispatcher, tracker.get(), with(components) { getAssetLoader()
                }) }
    }

    /**
     * These initializers run after the init block because Kotlin initializes properties and init
     * blocks in declaration order.
     */
    private val tertiaryDependency: DelayedCallbackScheduler = with(dependencyContainer) { getState().getCallbackScheduler() }
    private val scheduler: ScheduledExecutorService = with(dependencyContainer) { executorComponent.lazyExecutorFactory.value as ExecutorFactory
    }.getExecutor()
    private val retryPolicy: a2_2 = with(dependencyContainer) { getSettings().getRetryPolicy() }
    private val metadata: VideoListItem = with(dependencyContainer) { getState().getMetadata() }
    private val eventTracker: r_2 = with(SongOptionsDialog(dependencyContainer.getState())) { lazyEventTracker.value as r_2
    }

    /**
     * Calls factory() again on every call, but passes the same cached dependencies each time; only
     * the tracker extensions are looked up again.
     */
    fun create(): T {
        return factory()(
            primaryDependency,
            secondaryDependency,
            tertiaryDependency,
            pendingLoadRef.value as AtomicReference<g1_2>,
            scheduler,
            eventTracker,
            retryPolicy,
            metadata,
            with(dependencyContainer.executorComponent) { getTrackerComponent().getTrackerExtensions() },
        )
    }
}
