package app.listener

import app.compose.logDebug
import com.google.android.gms.tasks.OnFailureListener

/** Logs why a split install request (a language or a feature module) failed; [source] tells which caller asked. */
class InstallFailureListener(private val source: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        logDebug("install failed ($source): ${e.message}", "DynamicFeatureInstaller")
    }
}
