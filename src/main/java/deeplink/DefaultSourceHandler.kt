/*
 * Handler whose launch does nothing and returns true, keeping the base name and disabled state.
 */
package deeplink

import android.app.Activity

class DefaultSourceHandler(sourceType: String) : BaseSourceHandler(sourceType) {

    override fun launch(activity: Activity): Boolean {
        return true
    }
}
