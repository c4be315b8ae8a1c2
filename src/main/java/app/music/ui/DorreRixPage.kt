/*
 * Shows a page of songs that have matched metadata, where each row can be applied, ignored or
 * undone, auto-fix can be toggled and all songs can be fixed at once. All state lives in
 * DorreRixViewModel (songList, showBottomButton, loading, pageState, fixCount, currentSong,
 * coverBitmap), and the composables only read it. Clicks are passed on either by building an
 * action object and invoking it at once, as in FixDataAction(viewModel, index)(), or by
 * dispatching a FixAction value. Leaving the page shows the interstitial that was preloaded when
 * the page first appeared, then calls onClose. The lyrics, cover, album and unsupported dialogs
 * form one else-if chain, so at most one is shown at a time.
 */
package app.music.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ads.InterstitialAdManager
import app.compose.CommonButton
import app.compose.CommonLayoutWithTitleBar
import app.compose.LoadingView
import app.compose.noIndicationClickable
import app.music.dialog.UnsupportedFixDialog
import app.theme.AppTypography.montserratFamily
import app.theme.currentTextStyle as themeColors
import app.util.AnalyticsEvents
import app.util.appScope
import app.util.showToast
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Top-level composables for the fix-song page.
 */
@Composable
fun DorreRixPage() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same model
    // and its state are reused across recompositions.
    val viewModel: DorreRixViewModel = viewModel()
    // Intercepts the system back gesture and runs the same two steps, in the same order, as the
    // title bar's onBack, so both exits show the ad before the page closes.
    BackHandler {
        InterstitialAdManager.show("fix_exit_inter")
        viewModel.onClose()
    }

    // Keyed on Unit, so it runs once when the page enters composition and not on each
    // recomposition; it preloads under the same key that both exit paths later show.
    LaunchedEffect(Unit) {
        InterstitialAdManager.preload("fix_exit_inter")
        AnalyticsEvents.reportPageShow("fix_page")
    }

    CommonLayoutWithTitleBar(
        title = stringResource(R.string.lib_fix_song_info),
        onBack = {
            InterstitialAdManager.show("fix_exit_inter")
            viewModel.onClose()
        }
    ) {
        // A Box lets the fix-all button overlay the bottom of the list instead of taking its own
        // row.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                FixInfoBlock(viewModel)
                CommonSpacer(10.dp)

                // weight(1f) gives the list only the height left under the info block, so it
                // scrolls inside that area.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                ) {
                    // Apply the match, ignore it, or (once applied) undo it: each acts on its row.
                    itemsIndexed(viewModel.songList) { index, _ ->
                        DorreRixItem(viewModel, index, onFirstClick = {
                            FixDataAction(viewModel, index)()
                        }, onSecondClick = {
                            SelectIndexAction(viewModel, index)()
                        }, onThirdClick = {
                            ItemSelectAction(viewModel, index)()
                        })
                    }
                }
            }

            // Drawn over the list, so DorreRixItem adds extra bottom padding to the last row while
            // this button is visible.
            if (viewModel.showBottomButton.value) {
                FixHintText(viewModel, Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    // Emitted after the page layout, so it follows the loading flag on its own, independent of the
    // dialogs below.
    if (viewModel.loading.value) {
        LoadingView()
    }

    // The order of this chain sets priority: if several flags are true, lyrics wins, then cover,
    // then album, then the unsupported reason.
    if (viewModel.pageState.showLyricsDialog) {
        // The dialog may take at most 80% of the screen height
        val maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() * 0.8f).toDp() }
        // Confirming means the user reports the lyrics as wrong: the dialog closes, a thanks toast
        // shows, and the "lyrics_win_wrong" reporter is dispatched.
        CommonCenterDialog(
            modifier = Modifier.sizeIn(maxHeight = maxHeight),
            titleRes = R.string.lib_fix_matched_lyrics,
            confirmRes = R.string.lib_fix_wrong_lyrics,
            securePolicy = SecureFlagPolicy.SecureOff,
            onDismiss = {
                viewModel.dispatch(FixAction.ShowLyricsDialogAction(false))
            },
            onConfirm = {
                viewModel.dispatch(FixAction.ShowLyricsDialogAction(false))
                showToast(appString(R.string.lib_fix_feedback_thanks), true)
                viewModel.dispatch(FixAction.FixWrongReporter("lyrics_win_wrong"))
            }
        ) {
            // weight(1f) inside the height-capped dialog lets the matched lyric lines take the remaining
            // space and scroll, instead of pushing the confirm button off screen.
            LazyColumn(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = 5.dp)
            ) {
                // Each entry is one matched lyric line, shown through its content field.
                itemsIndexed(viewModel.matchedSongs) { _, line ->
                    CommonText(line.content, color = themeColors().textContent)
                }
            }
        }
    } else if (viewModel.pageState.showCoverDialog) {
        // Whether a custom cover exists decides the cancel label: dialog_ok when it is null or
        // empty, otherwise sfx_use.
        val customCover = viewModel.currentSong?.audio?.audioInfo?.customCover
        val cancelRes = if (customCover.isNullOrEmpty()) R.string.dialog_ok else R.string.sfx_use
        // Under a skin theme the dialog takes fixed dark colours: the dark theme's textPrimary as
        // background, 80% black buttons and dark textPrimary for button text. isSkinTheme is
        // evaluated once for each of the three values.
        val backgroundColor = if (isSkinTheme(app.theme.getThemeState())) {
            ThemeManager.darkThemeColors.textPrimary
        } else {
            themeColors().dialogBackground
        }
        val buttonColor = if (isSkinTheme(app.theme.getThemeState())) {
            Color.Black.copy(alpha = 0.8f)
        } else {
            themeColors().buttonBackground
        }
        val buttonTextColor = (if (isSkinTheme(app.theme.getThemeState())) {
            ThemeManager.darkThemeColors
        } else {
            themeColors()
        }).textPrimary
        // Cancel always closes the dialog, but it changes data only when a custom cover is set;
        // with none, it is just the OK button.
        CommonCenterDialog(
            titleRes = R.string.lib_cover,
            cancelRes = cancelRes,
            confirmRes = R.string.lib_fix_wrong_cover,
            securePolicy = SecureFlagPolicy.SecureOff,
            backgroundColor = backgroundColor,
            buttonColor = buttonColor,
            buttonTextColor = buttonTextColor,
            onDismiss = { viewModel.dispatch(FixAction.ShowCoverDialogAction(false)) },
            onCancel = {
                viewModel.dispatch(FixAction.ShowCoverDialogAction(false))
                // Drop the custom cover and restore the original one
                if (!viewModel.currentSong?.audio?.audioInfo?.customCover.isNullOrEmpty()) {
                    // The cover is set to null in memory at once, while the stored value is
                    // written as an empty string on the IO dispatcher through appScope. If the
                    // audio id is null, only the in-memory value is cleared.
                    val song = viewModel.currentSong
                    song?.audio?.audioInfo?.customCover = null
                    song?.audio?.id?.let { id ->
                        appScope().launch(Dispatchers.IO) {
                            updateCustomCover(id, "")
                        }
                    }
                }
            },
            onConfirm = {
                viewModel.dispatch(FixAction.ShowCoverDialogAction(false))
                showToast(appString(R.string.lib_fix_feedback_thanks), true)
                viewModel.dispatch(FixAction.FixWrongReporter("cover_win_wrong"))
            },
            topContent = {
                if (viewModel.coverBitmap.value != null) {
                    // topContent draws the current cover bitmap, cropped at 50% alpha over black,
                    // as a dimmed backdrop; it is skipped while the bitmap is null.
                    Box(
                        modifier = Modifier
                            .background(Color.Black)
                            .matchParentSize()
                    ) {
                        Image(
                            bitmap = viewModel.coverBitmap.value!!.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .matchParentSize()
                                .imageAlpha(0.5f),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        ) {
            // The image URL is fixInfo.cover with the literal suffix "customcover" appended.
            CommonImage(
                url = "${viewModel.currentSong?.fixInfo?.cover}customcover",
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 24.dp)
                    .size(168.dp)
                    .clip(RoundedCornerShape(12.dp))
            )
        }
    } else if (viewModel.pageState.showAlbumDialog) {
        // Same confirm flow as the lyrics dialog, but it reports "album_win_wrong"; there is no
        // cancel button.
        CommonCenterDialog(
            titleRes = R.string.lib_album,
            confirmRes = R.string.lib_fix_wrong_album,
            securePolicy = SecureFlagPolicy.SecureOff,
            onDismiss = { viewModel.dispatch(FixAction.ShowAlbumDialogAction(false)) },
            onConfirm = {
                viewModel.dispatch(FixAction.ShowAlbumDialogAction(false))
                showToast(appString(R.string.lib_fix_feedback_thanks), true)
                viewModel.dispatch(FixAction.FixWrongReporter("album_win_wrong"))
            }
        ) {
            // Shows an empty string when the matched album is null.
            Text(
                text = viewModel.currentSong?.fixInfo?.album ?: "",
                modifier = Modifier.padding(top = 16.dp, bottom = 28.dp),
                color = themeColors().textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserratFamily
            )
        }
    } else if (viewModel.pageState.unsupportedType != -1) {
        // unsupportedType -1 means no dialog. A value of 1 picks the lib_fix_ignored message and
        // any other value picks lib_fix_undone. When the current song has no audio, nothing is
        // drawn even though the type stays set.
        val audio = viewModel.currentSong?.audio
        if (audio != null) {
            UnsupportedFixDialog(
                audio.audioInfo,
                "fix_page",
                if (viewModel.pageState.unsupportedType == 1) R.string.lib_fix_ignored else R.string.lib_fix_undone
            ) {
                // Dismissing clears the reason dialog by dispatching ShowUnFixReasonDialog with
                // both flags false.
                viewModel.dispatch(FixAction.ShowUnFixReasonDialog(false, false))
            }
        }
    }
}

/**
 * Builds the tag row for one song from the matched fields that are non-empty, always in the order
 * lyrics, cover, album. For example, with lyrics and album present the list is [lib_lyrics,
 * lib_album], and only lib_lyrics gets a divider after it. Each tag gets an ItemClickHandler for
 * this song, which receives the tapped tag's string id.
 */
@Composable
fun FixTagList(data: AudioFixData, viewModel: DorreRixViewModel) {
    val tagList = buildList {
        if (!data.fixInfo.lyrics.isNullOrEmpty()) add(R.string.lib_lyrics)
        if (!data.fixInfo.cover.isNullOrEmpty()) add(R.string.lib_cover)
        if (!data.fixInfo.album.isNullOrEmpty()) add(R.string.lib_album)
    }

    // The spacer is emitted only when at least one tag exists, so a row without tags adds no gap;
    // the empty LazyRow still follows.
    if (tagList.isNotEmpty()) {
        CommonSpacer(10.dp)
    }
    LazyRow(verticalAlignment = Alignment.CenterVertically) {
        // Only the last index gets isLast true, which drops its trailing divider.
        items(tagList.size) { index ->
            FixOption(tagList[index], index == tagList.size - 1, ItemClickHandler(viewModel, data))
        }
    }
}

/**
 * Centered fix-all button 24 dp above the bottom, 300 dp wide and 44 to 60 dp tall; fixAllSongs
 * returns a function that the click invokes.
 */
@Composable
fun FixHintText(viewModel: DorreRixViewModel, modifier: Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        CommonButton(
            modifier = Modifier
                .width(300.dp)
                .heightIn(min = 44.dp, max = 60.dp),
            text = stringResource(R.string.lib_fix_all),
            onClick = {
                fixAllSongs(viewModel)()
            }
        )
    }
}

/**
 * Takes the row index instead of the item and reads songList[index] itself, so the row always
 * shows the current list entry at that position.
 */
@Composable
fun DorreRixItem(viewModel: DorreRixViewModel, index: Int, onFirstClick: () -> Unit, onSecondClick: () -> Unit, onThirdClick: () -> Unit) {
    // The row reads the song from the list by index.
    val data = viewModel.songList[index]

    // The last item leaves room for the bottom button
    val bottomPadding = if (viewModel.showBottomButton.value && index == viewModel.songList.size - 1) 80f else 8f
    Box(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = bottomPadding.dp)
            .background(themeColors().cardBackground, RoundedCornerShape(8.dp))
    ) {
        // Decorative background image pinned to the card's top end at a fixed 118 by 105 dp.
        Image(
            painter = painterResource(R.drawable.icon_fix_bg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(118.dp, 105.dp)
                .rtlMirror()
        )

        Column(
            modifier = Modifier
                .padding(start = 11.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonText(
                    text = stringResource(R.string.lib_fix_matched_info),
                    color = themeColors().textTitle,
                    modifier = Modifier.weight(1f)
                )

                CommonSpacer(12.dp)
                // A matchStatus of 2 shows only the Undo button (onThirdClick). Any other status
                // shows Ignore (onSecondClick) and Apply (onFirstClick), as wired in DorreRixPage.
                if (data.audio.audioInfo.matchStatus == 2) {
                    CommonSmallButton(
                        modifier = Modifier.height(24.dp),
                        text = stringResource(R.string.lib_fix_undo),
                        fontSize = 12.sp,
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        onClick = { onThirdClick() },
                    )
                } else {
                    CommonSmallButton(
                        modifier = Modifier
                            .height(24.dp)
                            .widthIn(min = 56.dp),
                        text = stringResource(R.string.lib_fix_ignore),
                        fontSize = 12.sp,
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        onClick = { onSecondClick() },
                    )
                    CommonSpacer(12.dp)
                    CommonSmallBorderButton(
                        modifier = Modifier
                            .height(24.dp)
                            .widthIn(min = 56.dp),
                        text = stringResource(R.string.lib_fix_apply),
                        fontSize = 12.sp,
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        onClick = { onFirstClick() },
                    )
                }
            }

            CommonSpacer(4.dp)
            Row {
                CommonText(text = appString(R.string.lib_fix_title_label))
                CommonSpacer(2.dp)
                // The matched title takes the remaining width via weight and is cut at two lines,
                // so the label beside it is never squeezed out; the artist row below works the
                // same way.
                CommonText(
                    text = data.fixInfo.title ?: "",
                    modifier = Modifier.weight(1f),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            CommonSpacer(2.dp)
            Row {
                CommonText(text = appString(R.string.lib_fix_artist_label))
                CommonSpacer(2.dp)
                CommonText(
                    text = data.fixInfo.artist ?: "",
                    modifier = Modifier.weight(1f),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // The tags sit between the matched title and artist and the original-song section.
            FixTagList(data, viewModel)

            CommonSpacer(20.dp)

            CommonText(text = stringResource(R.string.lib_fix_original_song), color = themeColors().textTitle)

            CommonSpacer(10.dp)

            // The original song's title comes from audio.displayTitle() in the secondary colour,
            // to contrast with the matched info above.
            Row {
                CommonText(text = appString(R.string.lib_fix_title_label), color = themeColors().textSecondary)
                CommonSpacer(2.dp)

                CommonText(
                    text = data.audio.displayTitle(),
                    color = themeColors().textSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Emits a header row, a tip and a count as separate children, so they stack only because the
 * caller places this inside a Column.
 */
@Composable
fun FixInfoBlock(viewModel: DorreRixViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.lib_fix_auto),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )

        // The check icon mirrors isAutoFix. The tint filter is applied only when the box is
        // checked and dark mode is off.
        val checkIcon = if (viewModel.isAutoFix) {
            themeResources().checkSelectedIcon
        } else {
            themeResources().checkUnselectedIcon
        }
        Image(
            painter = painterResource(checkIcon),
            contentDescription = null,
            modifier = Modifier
                .noIndicationClickable {
                    // Tapping the icon, with no ripple and 6 dp of padding as touch area, flips
                    // the flag through ToggleFlagAction.
                    ToggleFlagAction(viewModel)()
                }
                .padding(6.dp),
            colorFilter = if (!isDarkMode() && viewModel.isAutoFix) themeResources().iconColorFilter else null
        )
    }
    CommonSpacer(2.dp)
    // The 120 dp end padding keeps the tip and count clear of the right side of the row.
    CommonText(
        text = stringResource(R.string.lib_fix_tip),
        color = themeColors().textSecondary,
        modifier = Modifier.padding(start = 16.dp, end = 120.dp)
    )
    CommonSpacer(20.dp)
    // fixCount is read as state and formatted into the matched-count string, so the text
    // recomposes when the count changes.
    Text(
        text = stringResource(R.string.lib_fix_matched_count, viewModel.fixCount.value),
        color = themeColors().textPrimary,
        modifier = Modifier.padding(start = 16.dp, end = 120.dp)
    )
}

/**
 * A single tag label that passes its own string id back to onClick, so one handler can tell which
 * tag was tapped.
 */
@Composable
fun FixOption(resId: Int, isLast: Boolean, onClick: (Int) -> Unit) {
    Text(
        text = stringResource(resId),
        modifier = Modifier.noIndicationClickable {
            onClick(resId)
        },
        color = themeColors().textContent,
        fontSize = 14.sp,
        fontFamily = montserratFamily,
    )

    // A 1 by 14 dp vertical divider with 8 dp on each side separates this tag from the next one.
    if (!isLast) {
        Divider(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(1.dp)
                .height(14.dp),
            color = themeColors().textContent
        )
    }
}
