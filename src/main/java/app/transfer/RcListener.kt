package app.transfer

/**
 * Told by app/remoteconfig/RcManager when a remote-config fetch ends; isSuccess is whether new
 * values were taken.
 */
interface RcListener {
    fun onFetchFinished(isSuccess: Boolean)
}
