/*
 * Pairs a drawable resource id with a click action, defaulting to one fixed icon.
 */
package app.permission

import com.raldanor.musicplayer.R

data class ActionItem(
    val icon: Int = R.drawable.icon_my_room_list,
    val action: () -> Unit
) {
    override fun toString(): String = "Menu(icon=$icon, action=$action)"
}
