/*
 * Reads the xmedia settings: a report percent and two string lists parsed from stored values. Each
 * list starts from a built-in default. It keeps that default when the stored value is missing,
 * parses to null or throws during reading.
 */
package app.config

import app.config3.BaseConfig
import app.intent2.StoragePaths
import com.google.gson.reflect.TypeToken
import util.CollectionUtils

class XMediaRemoteConfig : BaseConfig("xmedia") {

    val reportPercent by lazy {
        getPrefs().getInt("report_percent", 1)
    }
    /**
     * The defaults mix literal paths holding a {#Root} placeholder with StoragePaths directories,
     * and the placeholder is left unresolved here.
     */
    val audioIgnoreFolder by lazy {
        var list: List<String> = CollectionUtils.arrayToList(
            arrayOf(
                "{#Root}/WhatsApp/Media/WhatsApp Voice Notes",
                "{#Root}/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes",
                StoragePaths.recorderDir,
                StoragePaths.ringtoneDir,
                StoragePaths.recordDir,
                StoragePaths.soundsDir,
                StoragePaths.recordingsDir,
                StoragePaths.callRecordDir,
                StoragePaths.recordingsRootDir
            )
        )
        // A stored list replaces the defaults entirely rather than adding to them.
        runCatching {
            getPrefs().getValue("ignore_audio_folder")?.let {
                list = it.deserialize<List<String>>(
                    object : TypeToken<List<String>>() {}.type
                ) ?: list
            }
        }
        list
    }
    /**
     * Unlike the folder list, this list falls back to empty when no usable stored value exists.
     */
    val blockTexts by lazy {
        var list = emptyList<String>()
        runCatching {
            getPrefs().getValue("block_texts")?.let {
                list =
                    it.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type) ?: list
            }
        }
        list
    }
}
