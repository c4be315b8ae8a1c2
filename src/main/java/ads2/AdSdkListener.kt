package ads2

/**
 * Handed to the mediation SDK with its config: the SDK runs it once its placements are set up,
 * and AdManager then sends the preloads it held back.
 */
object AdSdkListener : Runnable {
    override fun run() {
        AdManager.initFinishAction?.invoke()
    }
}
