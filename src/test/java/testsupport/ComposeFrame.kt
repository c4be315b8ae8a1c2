package testsupport

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's main dispatcher is one per process: after an earlier test it may still wait for a message that
 * Robolectric's looper reset dropped. Runs its pending work once to free it; a Compose test calls it first.
 */
fun runPendingComposeFrame() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    (AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        .get(dispatcher) as Choreographer.FrameCallback).doFrame(System.nanoTime())
}
