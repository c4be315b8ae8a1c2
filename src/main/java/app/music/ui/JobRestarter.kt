/*
 * Cancels the job held in jobRef and launches a replacement in scope that reports loading as true,
 * but only when needRestart is set; every call clears needRestart.
 */
package app.music.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JobRestarter(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val onLoadingChanged: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (needRestart) {
            val clone = jobRef.element
            clone?.cancel(null)
            val launch = scope.launch {
                onLoadingChanged(true)
            }
            jobRef.element = launch
        }
        needRestart = false
    }
}
