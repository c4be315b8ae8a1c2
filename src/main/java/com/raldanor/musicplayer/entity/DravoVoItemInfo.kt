/*
 * Holds one selectable entry with a resource id, a mutable checked flag and a VIP requirement.
 */
package com.raldanor.musicplayer.entity

data class DravoVoItemInfo(
    val renderName: String,
    val modelResId: Int,
    var isChecked: Boolean = false,
    val needVip: Boolean = false,
) {
    fun updateIsChecked(isChecked: Boolean) {
        this.isChecked = isChecked
    }
}
