/*
 * Builds a screen of numbered, expandable questions. ReasonScreen remembers a list of entries, and
 * its LazyColumn renders each one with ReasonRow. Tapping a header flips that entry's MutableState
 * flag. The flag recomposes the row, which shows or hides its answers through ReasonList and turns
 * the header arrow. Tapping an answer navigates to QuestionAnswerPage with the answer's string id
 * in the route, then logs an analytics event with the answer's label.
 */
package app.ui.mine

import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.noIndicationClickable
import app.compose.NavigationHelper
import app.intent2.QuestionAnswerPage
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily
import app.util.AnalyticsEvents
import androidx.compose.foundation.Image

@Composable
fun ReasonList(
    list: List<Pair<Int, String>>
) {
    // The index is ignored. Each answer gets its own Column with a clickable row followed by a
    // divider, in list order.
    list.forEachIndexed { _, data ->
        Column {
            Row(modifier = Modifier
                .noIndicationClickable {
                NavigationHelper.navigate(QuestionAnswerPage.route + "/" + data.first)
                // This runs after navigate is called, with the answer's label as the message.
                AnalyticsEvents.log("answer_show", message = data.second)
            }, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) takes all remaining width, which keeps the arrow pinned to the row's
                // end.
                Text(
                    text = stringResource(id = data.first),
                    modifier = Modifier.padding(start = 16.dp).padding(vertical = 16.dp).weight(1f),
                    color = appColors().secondaryText,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily
                )
                // The answer arrow is always at 270 degrees, the same angle the header arrow has
                // while collapsed.
                Image(
                    painter = painterResource(R.drawable.icon_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .size(16.dp)
                        .graphicsLayer(ArrowRotateBlock)
                )
            }
            // A divider follows every answer, including the last one, and is inset 16dp from the
            // start.
            Divider(
                modifier = Modifier.padding(start = 16.dp),
                color = appColors().contentDivider
            )
        }
    }
}

@Composable
fun ReasonScreen() {
    // Each entry: question string id, expanded state, answers as (string id, analytics label)
    val videoVM = remember {
        // remember keeps this list and its flags across recompositions, so toggles survive redraws
        // while the screen stays in composition. Every flag starts false, so all questions open
        // collapsed. Each question's flag is independent, so several can be open at once.
        mutableStateListOf(
            Triple(
                2131952085,
                mutableStateOf(false),
                listOf(
                    Pair(2131952086, "always stop automatically"),
                    Pair(2131952087, "leaving the app"),
                    Pair(2131952088, "first few seconds"),
                    Pair(2131952089, "loop playback mode"),
                    Pair(2131952090, "of song playback")
                )
            ),
            Triple(
                2131952097,
                mutableStateOf(false),
                listOf(
                    Pair(2131952098, "app to crash"),
                    Pair(2131952099, "other apps unusable"),
                    Pair(2131952100, "outside the app"),
                    Pair(2131952101, "to the screen")
                )
            ),
            Triple(
                2131952189,
                mutableStateOf(false),
                listOf(
                    Pair(2131952107, "set as ringtones"),
                    Pair(2131952108, "room be edited")
                )
            ),
            Triple(
                2131952091,
                mutableStateOf(false),
                listOf(
                    Pair(2131952092, "titles automatically change"),
                    Pair(2131952093, "song details incorrect"),
                    Pair(2131952094, "pop-up during playback"),
                    Pair(2131952095, "songs missing lyrics"),
                    Pair(2131952096, "song lyrics incorrect")
                )
            ),
            Triple(
                2131952082,
                mutableStateOf(false),
                listOf(
                    Pair(2131952083, "find my audio/video files"),
                    Pair(2131952084, "hidden audio/video files")
                )
            ),
            Triple(
                2131952104,
                mutableStateOf(false),
                listOf(
                    Pair(2131952105, "log in to my Google account"),
                    Pair(2131952106, "unsubscribed after subscribing")
                )
            ),
            Triple(
                2131952102,
                mutableStateOf(false),
                listOf(
                    Pair(2131952103, "crash when using it")
                )
            )
        )
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 10.dp)
    ) {
        // Items are addressed by position only. The index is passed on so each header can show its
        // number.
        items(videoVM.size) { index ->
            ReasonRow(index, videoVM[index])
        }
    }
}

@Composable
fun ReasonRow(
    index: Int,
    item: Triple<Int, MutableState<Boolean>, List<Pair<Int, String>>>
) {
    // animateContentSize animates the height change when the answers are added or removed.
    Column(
        modifier = Modifier.animateContentSize()
    ) {

        // The click modifier comes before padding, so the padded area also responds to taps. Each
        // tap inverts the flag.
        Row(
            modifier = Modifier
                .noIndicationClickable { item.second.value = !item.second.value }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${index + 1}.${stringResource(id = item.first)}",
                modifier = Modifier.weight(1f),
                color = appColors().primaryText,
                fontSize = 18.sp,
                fontFamily = montserratFamily
            )
            Image(
                painter = painterResource(R.drawable.icon_arrow_down),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .graphicsLayer { rotationZ = if (item.second.value) 180f else 270f }
            )
        }

        // Answers are composed only while the flag is true. Collapsing removes them from
        // composition entirely.
        if (item.second.value) {
            ReasonList(
                list = item.third,
            )
        }
    }
}
