/*
 * Holds a static composition local that reads null wherever nothing is provided.
 */
package app.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object StateDefaults {

    val nullState: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf {
        null
    }

}
