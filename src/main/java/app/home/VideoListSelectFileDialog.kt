/*
 * Shows a bottom dialog that prepares the selected videos and then lists them. On entering
 * composition it runs copyVideosCoroutine on the IO dispatcher, showing a spinner until that call
 * returns. After loading, it shows the total length in minutes, the list of selected videos and a
 * button. Dismissing the dialog sends the task paths for deletion in the app-wide scope and
 * dispatches ShowSelectFileDialog. The button dispatches the same action without deleting
 * anything.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import app.theme.currentTextStyle
import app.util.AppScopes
import com.raldanor.base.utils.ScreenUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun VideoListSelectFileDialog(
    viewModel: VideoListViewModel,
) {
    val density = LocalDensity.current
    // Screen height in pixels, scaled to 85% and converted to dp, is applied as the maximum height
    // of the dialog.
    val dialogHeight = with(density) {
        (ScreenUtils.getScreenHeight() * 0.85f).toDp()
    }

    // remember keeps the flag across recompositions; it starts true so the spinner shows first.
    val loading = remember {
        mutableStateOf(true)
    }

    // The Unit key runs this once each time the dialog enters composition. If the dialog leaves
    // early, the effect is cancelled and the loading flag is never cleared.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            copyVideosCoroutine(viewModel)
        }
        loading.value = false
    }

    AnimBottomDialog(
        cornerRadius = 12.dp,
        bottomPadding = 32.dp,
        modifier = Modifier.heightIn(max = dialogHeight),
        onDismiss = {
            val paths = viewModel.convertTasks.map { it.path }
            AppScopes.getScope().launch(Dispatchers.IO) {
                // Paths are collected before the launch, and the app-wide scope lets deletion
                // finish even after the dialog is gone.
                DeleteTempFilesCoroutine(paths)
            }
            viewModel.dispatch(ShowSelectFileDialog())
        },
    ) {
        val isLoading = loading.value
        if (!isLoading) {
            // Durations are treated as milliseconds, and their sum is rounded to whole minutes.
            // For example, 90000 + 45000 = 135000 ms gives 2.25, which rounds to "2"; videos
            // without a duration add 0.
            val size = stringResource(
                2131952143,
                (viewModel.convertTasks.sumOf { it.duration } / (1000 * 60.0)).roundToInt().toString()
            )
            val textStyle = currentTextStyle()
            Text(
                text = size,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = textStyle.textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.typography,
            )
            VerticalSpacer(dp = 6.dp)
            // weight with fill = false lets the list shrink to fit its items but give up space, so
            // the button stays inside the dialog's maximum height.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false)
            ) {
                selectVideoItems(viewModel)
            }
            VerticalSpacer(dp = 20.dp)
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                Button(
                    text = stringResource(2131951840),
                    modifier = Modifier
                        .width(240.dp)
                        .height(40.dp),
                    onClick = {
                        viewModel.dispatch(ShowSelectFileDialog())
                    }
                )
            }
        } else {
            // A fixed 150 dp box holds the spinner while loading, because the list's height is not
            // yet known.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingView()
            }
        }
    }
}
