package app.ads

import com.chartboost.sdk.impl.y0_2

/**
 * Settings data class for tracking configuration
 */
data class TrackingConfig(
    val isEnabled: Boolean = false,
    val blackList: List<y0_2> = emptyList(),
    val endpoint: String = "https://ssp-events.chartboost.com/track/sdk",
    val eventLimit: Int = 10,
    val windowDuration: Int = 60,
    val persistenceEnabled: Boolean = true,
    val persistenceMaxEvents: Int = 100
)
