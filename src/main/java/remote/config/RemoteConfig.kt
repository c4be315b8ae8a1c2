package remote.config

import app.remoteconfig.RcHolder
import app.json.ConfigReaders

/**
 * 远程配置项的获取
 */
object RemoteConfig {
    private val valueCache by lazy { LinkedHashMap<String, Any?>() }

    // 单个Section缓存
    private val sectionCache by lazy { LinkedHashMap<String, ConfigSection>() }

    // 单个配置项缓存
    private val keyCache by lazy { LinkedHashMap<String, String?>() }

    // 获取指定section下的配置
    fun getSectionConfig(sectionKey: String, key: String): ConfigSection {
        val configReaders = RcHolder.realConfig.getConfig(sectionKey, key)

        // Throws if getConfig returns null or anything other than a ConfigReaders.
        return ConfigSection(configReaders as ConfigReaders)
    }

    fun resetConfig(){
        // Reset is delegated to realConfig.call with both extra arguments null.
        RcHolder.realConfig.call("$2", null, null)
    }

}
