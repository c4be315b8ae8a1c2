/*
 * Composes a box holding two things. The app bar is titled with the action_recommend string and
 * gets the shared navigation controller and HomePagerRouter. The music play bar is pinned to the
 * bottom center, 15 dp above the edge. It loads no data and takes no parameters.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import app.ui.widget.MusicPlayBar
import app.compose.CommonLayoutWithTitleBar as AppBar
import app.compose.NavigationHelper
import app.intent2.HomePagerRouter

@Composable
fun EmptyState() {
    Box(modifier = Modifier) {
        val title = stringResource(R.string.action_recommend)
        AppBar(
            navController = NavigationHelper.navController.get(),
            string = title,
            router = HomePagerRouter
        )
        MusicPlayBar(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 15.dp)
        )
    }
}
