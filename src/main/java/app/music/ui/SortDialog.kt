package app.music.ui

import com.raldanor.musicplayer.R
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
import app.compose.getLocalizedString
import app.compose.rippleClickable
import app.permission.CheckIcon
import app.theme.currentTextStyle as colors
import app.ui.component.PrimaryButton
import media.SortField

// The sort dialog of the song lists (moved here from MusicListPageKt.kt, so that the playlist pages
// that open it need not wait for the rest of the list page).

// ==================== SortDialog ====================

@Composable
fun SortDialog(
    sorType: SortField,
    sortAsc: Boolean,
    showArtistAndAlbum: Boolean,
    onDismiss: () -> Unit,
    onSelected: (SortField, Boolean) -> Unit
) {
    val sortState = remember {
        // The dialog keeps its own copy of the direction flag, inverted for any type whose
        // isDescendingByDefault() is true. For example, a stored sortAsc of true on such a type
        // opens with second = false. Confirm (SelectionToggleAction) inverts it back for those types.
        mutableStateOf(Pair(sorType, if (sorType.isDescendingByDefault()) !sortAsc else sortAsc))
    }
    AnimBottomDialog(onDismiss = onDismiss) { requestAnimDismiss ->
        Text(
            stringResource(R.string.lib_sort_by),
            Modifier.align(Alignment.CenterHorizontally),
            color = colors().textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        SortOption(R.string.lib_date_added, readSortState(sortState).first == SortField.CREATE_TIME) {
            sortState.value = sortState.value.copy(first = SortField.CREATE_TIME)
        }
        SortOption(R.string.lib_name, sortState.value.first == SortField.NAME) {
            sortState.value = sortState.value.copy(first = SortField.NAME)
        }
        SortOption(R.string.info_label_duration, sortState.value.first == SortField.LENGTH) {
            sortState.value = sortState.value.copy(first = SortField.LENGTH)
        }
        if (showArtistAndAlbum) {
            SortOption(R.string.lib_artist, sortState.value.first == SortField.SINGER) {
                sortState.value = sortState.value.copy(first = SortField.SINGER)
            }
            SortOption(R.string.lib_album, sortState.value.first == SortField.ALBUM) {
                sortState.value = sortState.value.copy(first = SortField.ALBUM)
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
            0 -> Pair(R.string.lib_sort_oldest_first, R.string.lib_sort_newest_first)
            1 -> Pair(R.string.lib_sort_smallest_first, R.string.lib_sort_largest_first)
            2 -> Pair(R.string.lib_sort_a_to_z, R.string.lib_sort_z_to_a)
            3 -> Pair(R.string.lib_sort_shortest_first, R.string.lib_sort_longest_first)
            4 -> Pair(R.string.lib_sort_oldest_first, R.string.lib_sort_newest_first)
            5 -> Pair(R.string.lib_sort_smallest_first, R.string.lib_sort_largest_first)
            6 -> Pair(R.string.lib_sort_oldest_first, R.string.lib_sort_newest_first)
            7 -> Pair(R.string.lib_sort_oldest_first, R.string.lib_sort_newest_first)
            else -> Pair(R.string.lib_sort_a_to_z, R.string.lib_sort_z_to_a)
        }
        // Direction rows show as checked only for these five types. For any other type both rows
        // stay unchecked.
        val contains = listOf(SortField.CREATE_TIME, SortField.NAME, SortField.LENGTH, SortField.SINGER, SortField.ALBUM)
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
            text = getLocalizedString(R.string.dialog_ok),
            modifier = Modifier.padding(horizontal = 80.dp).padding(top = 12.dp).fillMaxWidth().height(44.dp),
            onClick = SelectionToggleAction(requestAnimDismiss, onSelected, sortState)
        )
    }
}

/**
 * Returns the current pair; reading it in composition subscribes the caller to changes.
 */
fun readSortState(r: MutableState<Pair<SortField, Boolean>>) = r.value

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
fun MutableState<Pair<SortField, Boolean>>.readSortState() = value

/** The radio mark of a sort row: the theme's check icon, checked or not. */
@Composable
fun RadioIcon(checked: Boolean, modifier: Modifier) = CheckIcon(modifier, checked)
