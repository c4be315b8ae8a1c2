package personalise

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.albeza.DravoVoPropertyData
import app.dravovo.DravoVoProperty
import app.music.ui.DravoVoEditBottomSheet

/**
 * The cool-mode edit sheet in the form the personalise hub opens it (over part 2's
 * DravoVoEditBottomSheet): each edit goes to its callback (smoothness is the sheet's height,
 * sensitivity its transparency, intensity its speed), Save hands over the edited property, and
 * the sheet's Reset runs [onReset] and then puts the stored property of [uriStr] back into the
 * preview, as the sheet shows it.
 */
@Composable
fun CoolModeEditBottomSheet(
    uriStr: String,
    onDismiss: () -> Unit,
    onColorChange: (List<Int>) -> Unit,
    onSmoothChange: (Float) -> Unit,
    onSensitiveChange: (Float) -> Unit,
    onIntensityChange: (Float) -> Unit,
    onSave: (DravoVoPropertyData) -> Unit,
    onReset: () -> Unit,
) {
    val edited = remember(uriStr) { mutableStateOf(DravoVoProperty(uriStr).loadProperty()) }
    DravoVoEditBottomSheet(
        selectedMode = uriStr,
        onDismissRequest = onDismiss,
        updateColors = { edited.value = edited.value.copy(colors = it); onColorChange(it) },
        updateHeight = { edited.value = edited.value.copy(height = it); onSmoothChange(it) },
        updateTransparency = { edited.value = edited.value.copy(alpha = it); onSensitiveChange(it) },
        updateSpeed = { edited.value = edited.value.copy(speed = it); onIntensityChange(it) },
        onResetProperty = { stored ->
            onReset()
            edited.value = stored
            onColorChange(stored.colors)
            onSmoothChange(stored.height)
            onSensitiveChange(stored.alpha)
            onIntensityChange(stored.speed)
        },
        onSaveProperty = { onSave(edited.value) },
    )
}
