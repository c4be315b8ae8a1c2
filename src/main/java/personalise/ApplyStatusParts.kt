package personalise

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R

/** Back on the apply overlay: while waiting for the download it gives up; later steps finish by themselves. */
class ApplyStatusBackPress(private val state: ApplyingPageState) : () -> Unit {
    override fun invoke() {
        if (state.phase == 1) {
            state.dismiss(false)
        }
    }
}

/** The line under the success animation of the apply overlay. */
@Composable
fun ApplySuccessContent(state: ApplyingPageState) {
    if (state.phase == 3) {
        Text(text = stringResource(R.string.apply_success), color = Color.White, fontSize = 22.sp)
    }
}
