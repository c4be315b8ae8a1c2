/*
 * Draws a header box with a PlayProgressLabel and a MusicPlayBar. The label uses the title style,
 * a string resource for its text, and HeaderBackAction as its back handler.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.widget.MusicPlayBar
import app.widget.PlayProgressLabel
import app.widget.TitleDefaults

@Composable
fun PlaylistHeader() {
    Box(modifier = Modifier) {
        PlayProgressLabel(
            style = TitleDefaults.style.get(),
            text = stringResource(id = 2131952342),
            onBack = HeaderBackAction
        )
        // Drawn after the label, so it sits above it in the box. It is placed by Alignment h with
        // 15 dp bottom padding.
        MusicPlayBar(modifier = Modifier.align(androidx.compose.ui.Alignment.Companion.h).padding(bottom = 15.dp))
    }
}
