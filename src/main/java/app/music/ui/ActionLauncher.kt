/*
 * Confirms an action as a plain no-argument callback. It calls onConfirm on the calling thread,
 * then launches CoolModeEditSaveEffect with the host and the three states on the IO dispatcher of
 * the shared app scope, without waiting for it to finish.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData
import app.dravovo.DravoVoProperty
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActionLauncher(
    private val onConfirm: () -> Unit,
    private val host: DravoVoProperty,
    private val primaryState: MutableState<DravoVoPropertyData>,
    private val secondaryState: MutableState<DravoVoPropertyData>,
    private val countState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        onConfirm.invoke()
        AppScopes.getScope().launch(Dispatchers.IO, block = CoolModeEditSaveEffect(host, primaryState, secondaryState, countState))
    }
}
