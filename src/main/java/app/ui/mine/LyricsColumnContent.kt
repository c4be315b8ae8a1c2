/*
 * Builds a column form with two editable fields, seeded with a default song name and singer, then
 * two rows of three buttons, each wired to a different search action, then a line of text. Every
 * action gets the same coroutine scope and the same three state objects. The only state shown
 * below the buttons is keywordState. The states sit in remember, so they survive recomposition but
 * are rebuilt with their defaults when this composable leaves and re-enters the composition.
 */
package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton
import app.compose.VerticalSpacer

@Composable
fun ColumnScope.LyricsColumnContent() {
    // ====================== 歌名 ======================
    val songNameState = remember { mutableStateOf("Hello") }
    // weight(1f) gives the field all row width left after the fixed-size label, so long input does
    // not push the label out.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = "SongName", color = Color.White, fontSize = 18.sp)
        TextField(
            value = songNameState.value,
            onValueChange = { songNameState.value = it },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp)
        )
    }

    // ====================== 歌手 ======================
    val singerNameState = remember { mutableStateOf("Adele") }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = "Singer", color = Color.White, fontSize = 18.sp)
        TextField(
            value = singerNameState.value,
            onValueChange = { singerNameState.value = it },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp)
        )
    }

    // The scope is bound to this composable's lifetime, so coroutines the actions launch in it are
    // cancelled when it leaves the composition.
    val scope = rememberCoroutineScope()

    // ====================== 关键词 ======================
    val keywordState = remember { mutableStateOf("") }

    VerticalSpacer(16.dp)
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        VerticalSpacer(10.dp)
        // A new action object is built on each recomposition. It is passed the state objects
        // themselves, not their current strings.
        CommonButton(
            text = "byOrder",
            onClick = ByOrderSearchAction(scope, keywordState, songNameState, singerNameState)
        )
        VerticalSpacer(10.dp)
        CommonButton(
            text = "lrclib",
            onClick = LrclibSearchAction(scope, keywordState, songNameState, singerNameState)
        )
        VerticalSpacer(10.dp)
        CommonButton(
            text = "letras",
            onClick = LetrasSearchAction(scope, keywordState, songNameState, singerNameState)
        )
    }
    VerticalSpacer(16.dp)
    // This second row passes its arguments in the same order as the first: scope, keyword, song
    // name, singer.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        VerticalSpacer(10.dp)
        CommonButton(
            text = "lyricsq",
            onClick = LyricsqSearchAction(scope, keywordState, songNameState, singerNameState)
        )
        VerticalSpacer(10.dp)
        CommonButton(
            text = "genius",
            onClick = GeniusSearchAction(scope, keywordState, songNameState, singerNameState)
        )
        VerticalSpacer(10.dp)
        CommonButton(
            text = "mint",
            onClick = MintSearchAction(scope, keywordState, songNameState, singerNameState)
        )
    }
    // The text below reads keywordState.value, so it recomposes whenever that state changes. It
    // starts empty, so nothing shows until a value is written.
    VerticalSpacer(16.dp)

    // ====================== 文本 ======================
    Text(text = keywordState.value, color = Color.White, fontSize = 16.sp)
}
