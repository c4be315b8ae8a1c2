package app.config3

import activation.AttributionStore
import androidx.compose.runtime.mutableStateOf
import app.json.ConfigReaders
import app.util.SettingsStore

class AbConfig : BaseError("ab_config") {

    /**
     * Users whose sid bucket is below 50 are in the group; evaluated once per instance.
     */
    val inGroup by lazy {
        AttributionStore.sidBucket < 50
    }

    /** Whether this user is in the test group, as the room-tab switch compares it. */
    val compareBucket = lazy { inGroup }

    /** The remote values of this config. */
    fun preferences(): ConfigReaders = config

    companion object {
        val abEnabled = mutableStateOf(SettingsStore.isAbTestEnabled())
    }
}
