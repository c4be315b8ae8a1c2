/*
 * Holds one SplitInstallManager, created from the app context on the object's first use and shared
 * by all callers.
 */
package app.dallezo

import app.context.getAppContext
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

object SplitInstallHolder {
    val installManager: SplitInstallManager =
        SplitInstallManagerFactory.create(getAppContext())
}
