/*
 * Supplies a b_2 presenter that is created on the first getPresenter() call. It is built from an
 * EventParamsBuilder on the app context and the tracker's source, and the same instance is
 * returned afterwards.
 */
package app.ads

import com.chartboost.sdk.impl.b_2

class LazyComponentProvider(
    androidComponent: AppComponents,
    trackerComponent: SourceProvider
) : ImpressionProvider {
    private val component by lazy {
        b_2(
            EventParamsBuilder(androidComponent.getContext()),
            trackerComponent.getSource(),
        )
    }

    override fun getPresenter(): ImpressionCallbacks {
        return component
    }
}
