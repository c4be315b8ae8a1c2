/*
 * Turns TransferListener results into ConfigUpdateListener callbacks, wrapping the possibly null
 * ConfigReader in a ConfigSection; the key and function name pass through.
 */
package remote.config

import app.transfer.TransferListener
import configreader.ConfigReader

/**
 * 配置更新监听的适配器
 */
class UpdateListenerAdapter(
    private val updateListener: ConfigUpdateListener,
) : TransferListener {

    override fun onResult(
        configKey: String,
        functionName: String,
        config: ConfigReader?
    ) {
        updateListener.onConfigUpdated(configKey, functionName, ConfigSection(config))
    }

}
