package activation

import okhttp3.Request

/**
 * Runs the start request and stores its result in [AdRuntime.initialized].
 */
internal suspend fun startActivation() {
    // The field is set only after appStart returns; if it throws, the value stays unchanged.
    AdRuntime.initialized = Request.appStart()
}
