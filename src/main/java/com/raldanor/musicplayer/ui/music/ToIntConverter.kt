/*
 * Converts a Number to Int, truncating fractions; other types throw ClassCastException.
 */
package com.raldanor.musicplayer.ui.music

object ToIntConverter : (Any) -> Int {
    override fun invoke(value: Any): Int {
        return (value as Number).toInt()
    }
}
