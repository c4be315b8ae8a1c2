package app.config3

import app.config4.RemoteConfigSection
import app.json.ConfigReaders

/**
 * A remote config function of the "base" section (as BaseError): subclasses read its values
 * through getPrefs(), each with the default used when the key is missing.
 */
open class BaseConfig(functionKey: String) : RemoteConfigSection("base", functionKey) {
    fun getPrefs(): ConfigReaders = config
}
