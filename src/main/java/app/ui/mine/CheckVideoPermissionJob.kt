package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionsUtilKt

class CheckVideoPermissionJob(
    val permissionNeeded: MutableState<Boolean>,
    private val permissionRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val converter: PermissionState,
    private val forceShow: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!permissionRef.element.value) {
            // Once permissionRef holds true, the result is false. Otherwise it is true only when
            // PermissionsUtilKt.a accepts converter.status or forceShow is set.
            permissionNeeded.value = !permissionRef.element.value && (PermissionsUtilKt.a(converter.status) || forceShow.value)
        } else {
            permissionNeeded.value = false
        }
    }
}
