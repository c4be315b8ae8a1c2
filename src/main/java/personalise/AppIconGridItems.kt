package personalise

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.widget.SingleChoiceItem

/**
 * The refresh the grid runs when it shows: the action runs only while jobName is the selected tab
 * of the personalise page.
 */
fun refreshStateAction(
    viewModel: PersonaliseSettingViewModel,
    jobName: PersonaliseTab,
    action: () -> Unit,
): () -> Unit = {
    if (viewModel.selectedTab == jobName) {
        action()
    }
}

/**
 * One app-icon choice: the icon (modelUrl holds its drawable id) with its name below, framed when
 * selected. Ad slots show nothing.
 */
fun appIconItemTile(): @Composable (SingleChoiceItem, Boolean) -> Unit = { item, selected ->
    if (!item.isAd) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            val shape = RoundedCornerShape(12.dp)
            val frame = if (selected) Modifier.border(2.dp, Color(0xFF7B61FF), shape) else Modifier
            val icon = item.modelUrl as? Int
            if (icon != null && icon != 0) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = item.name,
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(shape).then(frame),
                )
            }
            Text(
                text = item.name,
                fontSize = 12.sp,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}

/**
 * Whether page is the selected tab of the personalise page; each time it becomes so,
 * onPageVisible runs (the tabs refresh their ad tiles then).
 */
@androidx.compose.runtime.Composable
fun rememberPageVisible(
    host: PersonaliseSettingViewModel,
    page: PersonaliseTab,
    onPageVisible: () -> Unit,
): androidx.compose.runtime.State<Boolean> {
    val visible = androidx.compose.runtime.remember(host, page) {
        androidx.compose.runtime.derivedStateOf { host.selectedTab == page }
    }
    androidx.compose.runtime.LaunchedEffect(visible.value) {
        if (visible.value) onPageVisible()
    }
    return visible
}

/**
 * A flag the tab raises when it leaves for an action (a tile click); the next time the tab is the
 * selected one with the flag up, the flag drops and onVisible runs.
 */
@androidx.compose.runtime.Composable
fun rememberTabVisibleState(
    viewModel: PersonaliseSettingViewModel,
    tab: PersonaliseTab,
    onVisible: () -> Unit,
): androidx.compose.runtime.MutableState<Boolean> {
    val pending = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val visible = viewModel.selectedTab == tab
    androidx.compose.runtime.LaunchedEffect(visible, pending.value) {
        if (visible && pending.value) {
            pending.value = false
            onVisible()
        }
    }
    return pending
}

/**
 * The cool-mode tab's name for [rememberPageVisible]: whether [tab] is the selected tab; each time
 * it becomes so, [onRefresh] runs (the tab marks its ad tiles for reload).
 */
@androidx.compose.runtime.Composable
fun rememberAdRefreshState(
    viewModel: PersonaliseSettingViewModel,
    tab: PersonaliseTab,
    onRefresh: () -> Unit,
): androidx.compose.runtime.State<Boolean> = rememberPageVisible(viewModel, tab, onRefresh)
