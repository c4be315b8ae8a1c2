/*
 * Fetches the WindowManager system service through the environment's context each time it is
 * invoked.
 */
package app.ads

import android.content.Context
import android.view.WindowManager

internal class WindowManagerLambda(
    private val androidEnv: AndroidEnvironment
) : Function0<WindowManager> {
    override fun invoke() =
        androidEnv.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
