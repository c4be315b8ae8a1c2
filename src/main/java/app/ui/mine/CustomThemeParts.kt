package app.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.intent2.getFileUri
import app.theme.getCropImageFile
import app.util.SystemUtils
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.noIndicationClickable
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

/* What the custom theme page (CustomThemePage) uses under its own names. */

/** A fixed horizontal gap in the colour row. */
@Composable
fun ColumnWeightedSpacer(width: Dp) = Spacer(Modifier.width(width))

/** What the custom theme page asks of its view model. */
sealed class CustomThemeAction {
    class SelectColor(val color: Color) : CustomThemeAction()
    class ValueChanged(val actionType: Int, val value: Float) : CustomThemeAction()
    class ValueChangeFinished(val actionType: Int) : CustomThemeAction()
    class SelectMode(val mode: Int) : CustomThemeAction()
    object Reset : CustomThemeAction()
}

/** The page's actions in the view model's terms (ChangeAction): mode 2 edits the alpha, others the blur. */
fun CustomThemeViewModel.dispatch(action: CustomThemeAction) = onAction(
    when (action) {
        is CustomThemeAction.SelectColor -> ChangeAction.ChangeColor(action.color.value.toLong())
        is CustomThemeAction.ValueChanged ->
            if (action.actionType == 2) ChangeAction.ChangeAlpha(action.value) else ChangeAction.ChangeBlur(action.value)
        is CustomThemeAction.ValueChangeFinished -> ChangeAction.NoneAction.INSTANCE
        is CustomThemeAction.SelectMode -> ChangeAction.ChangeActionType(action.mode)
        CustomThemeAction.Reset -> ChangeAction.ResetAction.INSTANCE
    }
)

fun CustomThemeViewModel.getThemeState(): CustomThemeViewState = themeState.value

/** The swatches of the colour row. */
val CustomThemeViewModel.Companion.PresetColors: List<Color> get() = presetColors

/**
 * Crops a picked picture into the theme's crop file (the system crop screen); the result is whether a
 * cropped picture came back.
 */
class CropImageContract : ActivityResultContract<Uri?, Boolean>() {
    override fun createIntent(context: Context, input: Uri?): Intent {
        val target = getCropImageFile()
        val out = target?.getFileUri()
        return SystemUtils.createCropIntent(input ?: Uri.EMPTY, out ?: Uri.EMPTY)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}

/** Whether the page shows its loading spinner. */
val CustomThemeViewState.isLoading: Boolean get() = showLoading


/**
 * The title bar's save: stores the custom colour, transparency, blur and picture and switches the
 * app to the custom theme (saveTheme), which then leaves the page (onFinished).
 */
@Composable
fun SaveThemeButton(viewModel: CustomThemeViewModel) {
    val scope = rememberCoroutineScope()
    Text(
        stringResource(R.string.save),
        Modifier.noIndicationClickable { scope.launch { saveTheme(viewModel) } }.padding(end = 16.dp),
        color = Color.White,
        fontSize = 14.sp,
    )
}
