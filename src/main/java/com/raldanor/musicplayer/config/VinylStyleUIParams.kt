/*
 * Holds vinyl-style transform values; rotations, translations and cover size default to zero and
 * both scales default to one.
 */
package com.raldanor.musicplayer.config

import androidx.annotation.Keep

@Keep
data class VinylStyleUIParams(
    val rotationX: Float = 0f,
    val rotationY: Float = 0f,
    val rotationZ: Float = 0f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val translationX: Float = 0f,
    val translationY: Float = 0f,
    val coverSize: Float = 0f
)
