/*
 * Reads the optimize_32bit_memory switch once per instance, off by default.
 */
package app.config

import app.config3.BaseConfig

class Optimize32BitMemoryConfig : BaseConfig("optimize_32bit_memory") {
    val enabled by lazy { getPrefs().getBoolean("switch", false) }
}
