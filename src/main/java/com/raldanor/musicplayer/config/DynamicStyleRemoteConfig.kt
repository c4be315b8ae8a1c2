/*
 * Holds one dynamic style's remote settings; show defaults to 0, and the UI parameters and type
 * default to null.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

@Keep
data class DynamicStyleRemoteConfig(
    val key: String,
    val modelUrl: String,
    val resDownloadUrl: String,
    val show: Int = 0,
    var roundP: RoundStyleUIParams? = null,
    var vinylP: VinylStyleUIParams? = null,
    val type: Int? = null,
)
