package app.ads5

import android.widget.RelativeLayout
import com.mbridge.msdk.out.MBSplashHandler
import splash.SplashListener

/**
 * Forwards splash preload, listener, show and destroy calls to an MBSplashHandler. Nothing here
 * assigns handler, so callers must set the public field first or every call is a no-op.
 */
class SplashController {

    @JvmField
    var handler: MBSplashHandler?=null

    /**
     * After this call the same handler stays in the field.
     */
    fun destroy() {
        handler?.onDestroy()
    }

    fun preloadSplash(){
        handler?.preLoad()

    }

    fun preloadByToken(token: String){
        handler?.preLoadByToken(token)

    }


    fun setLoadListener(listener: SplashListener?) {
        handler?.setSplashLoadListener(listener)

    }

    fun setShowListener(listener: SplashListener?) {
        handler?.setSplashShowListener(listener)
    }

    fun show(container: RelativeLayout?) {
        handler?.show(container)
    }

}
