package activation

import com.zalladex.activation.core.handler.Request

/**
 * Runs the start request and stores its result in [ActivationRuntime.initialized].
 */
internal suspend fun startActivation() {
    // The field is set only after appStart returns; if it throws, the value stays unchanged.
    ActivationRuntime.initialized = Request.appStart()
}

/**
 * The start request as MainActivity launches it, once per process while the ad runtime is not
 * initialized.
 */
internal suspend fun ActivationStartContinuation() = startActivation()
