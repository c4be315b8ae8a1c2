/*
 * Draws one option of a horizontal palette picker in a lazy list. Each option is a rounded dark
 * pill with three color dots taken from items[index] and a check or uncheck icon. The index from
 * the list chooses the palette, and it is compared with selectedIndex to decide which icon shows.
 * A tap hands every constructor value to SelectionItemClick, which is where onSelect, onConfirm,
 * label, options and state are used.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.noIndicationClickable as clickableItem
import com.raldanor.musicplayer.R

class SelectionItemContent(
    val items: List<List<Int>>,
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val onConfirm: (Int, Int) -> Unit,
    val label: String,
    val options: List<Int>,
    val state: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Each inner list needs at least three color ints, because fewer entries throw
        // IndexOutOfBoundsException below.
        val item = items[index]
        Box(
            modifier = Modifier
                .padding(start = if (index == 0) 16.dp else 0.dp, end = 16.dp)
                .size(110.dp, 40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF373737))
                .clickableItem(
                    false,
                    SelectionItemClick(selectedIndex, index, onSelect, onConfirm, label, options, state),
                    15
                )
        ) {
            // Three overlapping color dots preview the option's palette
            Box(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(20.dp)
                    .align(Alignment.CenterStart)
                    .clip(CircleShape)
                    .background(Color(item[0]))
                    .border(1.dp, Color.White, CircleShape)
            )
            // The dots are 20 dp wide and start at 10, 26 and 42 dp, so each one overlaps the
            // previous dot by 4 dp.
            Box(
                modifier = Modifier
                    .padding(start = 26.dp)
                    .align(Alignment.CenterStart)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(Color(item[1]))
                    .border(1.dp, Color.White, CircleShape)
            )
            Box(
                modifier = Modifier
                    .padding(start = 42.dp)
                    .align(Alignment.CenterStart)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(Color(item[2]))
                    .border(1.dp, Color.White, CircleShape)
            )
            // The icon starts at 74 dp, clear of the last dot, which ends at 62 dp.
            Image(
                painterResource(
                    if (index == selectedIndex) R.drawable.icon_check else R.drawable.icon_uncheck
                ),
                null,
                Modifier
                    .padding(start = 74.dp)
                    .size(24.dp)
                    .align(Alignment.CenterStart)
            )
        }
    }
}
