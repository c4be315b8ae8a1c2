/*
 * Callback taking an index. It ends loading and select mode, and shows the menu only when the
 * index is above 0; otherwise showMenu is left unchanged.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class ResetStatesLambda(
    private val selectMode: MutableState<Boolean>,
    private val showLoading: MutableState<Boolean>,
    private val showMenu: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        showLoading.value = false
        if (index > 0) {
            showMenu.value = true
        }
        selectMode.value = false
    }
}
