/*
 * Callback that acts only when the flag held by firstFlagRef is true. It then sets the flag held
 * by secondFlagRef, clears firstFlag and secondFlag, and stores firstRequestVideoPermission as
 * false.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.util.SettingsStore
import kotlin.jvm.internal.Ref

class ResetPickerFlags(
    private val firstFlagRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val secondFlagRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val firstFlag: MutableState<Boolean>,
    private val secondFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (firstFlagRef.element.value) {
            secondFlagRef.element.value = true
            firstFlag.value = false
            secondFlag.value = false
            SettingsStore.firstRequestVideoPermission = false
        }
    }
}
