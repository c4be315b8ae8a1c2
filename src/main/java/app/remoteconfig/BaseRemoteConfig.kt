package app.remoteconfig

import app.config4.RemoteConfigSection

/**
 * A remote config function of the "base" section, read through [config] by its subclasses.
 */
open class BaseRemoteConfig(functionKey: String) : RemoteConfigSection("base", functionKey)
