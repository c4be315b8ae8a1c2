/*
 * Holds one advanced feature entry with optional media and remote style configs; @Keep stops code
 * shrinking from renaming or removing it.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

@Keep
data class AdvancedFunctionBean(
    val name: String,
    var amount: String,
    val isVip: Boolean,
    var label: Int,
    var video: String? = null,
    var pic: String? = null,
    var remote: DynamicStyleRemoteConfig? = null,
    var single: DynamicStyleRemoteConfig? = null
)
