/*
 * Forwards image lifecycle callbacks to the controller c1_2. Errors, completion, the timestamp and
 * timeout scheduling map onto the controller's own members. Image start and display go through the
 * object in controller.j, cast to s1_2. When an ImageView is displayed, it is added once to the
 * obstruction registry of an unfinished OmSession reached through that object.
 */
package app.ads

import android.widget.ImageView
import com.chartboost.sdk.impl.c1_2
import com.chartboost.sdk.impl.d1_2
import com.chartboost.sdk.impl.s1_2
import java.util.Collections

class OmSdkTracker(private val controller: c1_2) : ImageCallback {

    fun recordTimestamp() {
        controller.p = System.currentTimeMillis()
    }

    override fun onImageError(message: String) {
        controller.h(message)
    }

    override fun onImageStart() {
        val adSession = controller.G?.webView
        val type = controller.L
        // Nothing is forwarded when L is 3 or no web view exists; exceptions thrown by h are only
        // logged.
        if (type == 3 || adSession==null) return
        val list: List<Nothing> = Collections.emptyList()
        val player = controller.j as s1_2
        try {
            player.h(type, adSession, null, list)
        } catch (e: Exception) {
            Logger.error("OMSDK Session error", e)
        }
    }

    override fun onImageDone() {
        controller.o()
    }

    fun scheduleTimeout() {
        // Passes 15_000 together with a new d1_2 wrapping the controller to controller.d.b.
        controller.d.b(15_000, d1_2(controller))
    }

    override fun onImage(view: ImageView){
        (controller.j as s1_2).c?.let {
            val friendly = it.a.a
            if (friendly != null){
                // This cast throws ClassCastException for any other type, and a finished session
                // is left unchanged.
                val session = friendly as OmSession
                if(!session.finished){
                    val registry = session.obstructions
                    // The pattern is matched against the constant reason string, not the view, so
                    // every call takes the same branch; the else branch throws only if the pattern
                    // rejects that string.
                    if(ObstructionRegistry.REASON_PATTERN.matcher("Industry Icon").matches()){
                        // Register the view as an obstruction only once
                        val entries = registry.entries
                        // The check uses identity (===), so a distinct ImageView instance is still
                        // added, and entries whose reference returns null never match.
                        if (entries.none { entry -> entry.viewRef.get() === view }) {
                            entries.add(ObstructionEntry(view))
                        }
                    } else {
                        throw IllegalArgumentException("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space")
                    }
                }
            }
        }

    }
}
