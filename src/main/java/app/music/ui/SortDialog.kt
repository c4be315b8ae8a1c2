package app.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AnimBottomDialog
import app.compose.WeightSpacer
import app.compose.getLocalizedString as stringOf
import app.compose.rippleClickable
import app.permission.CheckIcon
import app.theme.currentTextStyle as colors
import app.ui.component.PrimaryButton
import media.SortField as SortType

// The sort dialog of the song lists (moved here from MusicListPageKt.kt, so that the playlist pages
// that open it need not wait for the rest of the list page).

// ==================== SortDialog ====================

@Composable
fun SortDialog(
    sorType: SortType,
    sortAsc: Boolean,
    showArtistAndAlbum: Boolean,
    onDismiss: () -> Unit,
    onSelected: (SortType, Boolean) -> Unit
) {
    val sortState = remember {
        // The dialog keeps its own copy of the direction flag, inverted for any type whose
        // isDescendingByDefault() is true. For example, a stored sortAsc of true on such a type
        // opens with second = false. Confirm (SelectionToggleAction) inverts it back for those types.
        mutableStateOf(Pair(sorType, if (sorType.isDescendingByDefault()) !sortAsc else sortAsc))
    }
    AnimBottomDialog(onDismiss = onDismiss) { requestAnimDismiss ->
        Text(
            stringResource(2131952868),
            Modifier.align(Alignment.CenterHorizontally),
            color = colors().textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        SortOption(2131951881, readSortState(sortState).first == SortType.CREATE_TIME) {
            sortState.value = sortState.value.copy(first = SortType.CREATE_TIME)
        }
        SortOption(2131952428, sortState.value.first == SortType.NAME) {
            sortState.value = sortState.value.copy(first = SortType.NAME)
        }
        SortOption(2131951950, sortState.value.first == SortType.LENGTH) {
            sortState.value = sortState.value.copy(first = SortType.LENGTH)
        }
        if (showArtistAndAlbum) {
            SortOption(2131951709, sortState.value.first == SortType.SINGER) {
                sortState.value = sortState.value.copy(first = SortType.SINGER)
            }
            SortOption(2131951667, sortState.value.first == SortType.ALBUM) {
                sortState.value = sortState.value.copy(first = SortType.ALBUM)
            }
        }
        Box(
            Modifier.padding(horizontal = 20.dp, vertical = 16.dp)
                .height(1.dp)
                .fillMaxWidth()
                .background(colors().divider)
        )
        // Labels for the ascending and descending options of the selected sort type.
        val labels = when (sortState.value.first.ordinal) {
            0 -> Pair(2131952446, 2131952495)
            1 -> Pair(2131951730, 2131952848)
            2 -> Pair(2131951619, 2131953197)
            3 -> Pair(2131952219, 2131952835)
            4 -> Pair(2131952446, 2131952495)
            5 -> Pair(2131951730, 2131952848)
            6 -> Pair(2131952446, 2131952495)
            7 -> Pair(2131952446, 2131952495)
            else -> Pair(2131951619, 2131953197)
        }
        // Direction rows show as checked only for these five types. For any other type both rows
        // stay unchecked.
        val contains = listOf(SortType.CREATE_TIME, SortType.NAME, SortType.LENGTH, SortType.SINGER, SortType.ALBUM)
            .contains(sortState.value.first)
        // The first label always sets ascending (second = true), and the second label sets it
        // false.
        SortOption(labels.first, contains && sortState.value.second) {
            sortState.value = sortState.value.copy(second = true)
        }
        SortOption(labels.second, contains && !sortState.value.second) {
            sortState.value = sortState.value.copy(second = false)
        }
        // Confirm starts the dismiss animation, then reports the chosen type and direction.
        PrimaryButton(
            text = stringOf(2131952494),
            modifier = Modifier.padding(horizontal = 80.dp).padding(top = 12.dp).fillMaxWidth().height(44.dp),
            onClick = SelectionToggleAction(requestAnimDismiss, onSelected, sortState)
        )
    }
}

/**
 * Returns the current pair; reading it in composition subscribes the caller to changes.
 */
fun readSortState(r: MutableState<Pair<SortType, Boolean>>) = r.value

// ==================== SortOption ====================

@Composable
fun SortOption(textRes: Int, checked: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.rippleClickable(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(textRes),
            Modifier.padding(end = 20.dp),
            color = colors().textPrimary,
            fontSize = 16.sp
        )
        WeightSpacer()
        RadioIcon(checked, Modifier.size(24.dp))
    }
}

/** The same read in the receiver form that the dialog's lifted actions (SelectionToggleAction, ToggleSortOrder) use. */
@JvmName("readSortStateOf")
fun MutableState<Pair<SortType, Boolean>>.readSortState() = value

/** The radio mark of a sort row: the theme's check icon, checked or not. */
@Composable
fun RadioIcon(checked: Boolean, modifier: Modifier) = CheckIcon(modifier, checked)
