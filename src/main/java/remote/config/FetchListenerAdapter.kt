/*
 * Forwards fetch completion from RcListener to FetchListener, passing isSuccess unchanged.
 */
package remote.config

import app.transfer.RcListener

/**
 * fetch 监听器的适配器
 */
class FetchListenerAdapter(
    private val fetchListener: FetchListener,
) : RcListener {

    override fun onFetchFinished(isSuccess: Boolean) {
        fetchListener.onFetchFinished(isSuccess)
    }

}
