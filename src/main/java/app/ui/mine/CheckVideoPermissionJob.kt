package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.state2.a_2
import app.state2.c_2

class CheckVideoPermissionJob(
    val permissionNeeded: MutableState<Boolean>,
    private val permissionRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val converter: a_2,
    private val forceShow: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!permissionRef.element.value) {
            // Once permissionRef holds true, the result is false. Otherwise it is true only when
            // c_2.a accepts converter.status or forceShow is set.
            permissionNeeded.value = !permissionRef.element.value && (c_2.a(converter.status) || forceShow.value)
        } else {
            permissionNeeded.value = false
        }
    }
}
