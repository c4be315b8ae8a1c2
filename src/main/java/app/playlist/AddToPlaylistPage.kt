/*
 * Builds the screen for adding songs to a playlist, either as a title-bar list or as a search
 * layout with a text field, chosen by the view model's showSearch flag. The view model holds the
 * state that the page, its back handling and its actions share: the selection, the query, the
 * pages and an optional playlist manager. Back presses and the back icon both go through
 * dispatchSelectionChange, which closes search first. If a playlist manager is set, it reports the
 * songs added and removed; if not, it navigates back.
 */
package app.playlist

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.CommonLayoutWithTitleBar
import app.ads.CommonUtils
import app.compose.PagerTabs
import app.compose.autoMirror
import app.compose.noRippleClick
import app.compose.statusBarPaddingCompat
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.playlist2.PlayQueuePlaylistManager
import app.theme.currentTextStyle as appColors
import app.theme.CommonImage
import app.theme.ThemeBg
import app.util.AnalyticsEvents
import app.dallezo.rememberViewModelStoreOwner
import app.widget.DefaultTextField
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.launch

/**
 * Page for adding audio to a playlist.
 */
@Composable
fun AddToPlaylistPage(
    playlistId: String,
    onSelectionChange: (List<AudioInfo>, List<AudioInfo>) -> Unit = { _, _ -> },
) {
    // The view model comes from a store owner keyed by a string built from a hash code and the
    // view model class name, so one screen instance reuses a single view model.
    val viewModel: AddToPlaylistViewModel = viewModel(
        viewModelStoreOwner = rememberViewModelStoreOwner(
            LocalLifecycleOwner.hashCode().toString() + "_" + AddToPlaylistViewModel::class.java.name,
            true
        )
    )
    LaunchedEffect(playlistId) {
        // The initialized flag makes the setup below run only once per view model, even if this
        // effect starts again.
        if (!viewModel.initialized) {
            viewModel.initialized = true
            // Only the "lt_playlist_id" playlist gets a PlayQueuePlaylistManager; every other id
            // leaves it null, and that decides how the page exits.
            viewModel.playlistManager =
                if (playlistId == "lt_playlist_id") PlayQueuePlaylistManager() else null
            // Both loads are launched in viewModelScope rather than in this effect's scope, so
            // they run at the same time and keep running if this composable leaves the
            // composition.
            viewModel.viewModelScope.launch {
                viewModel.loadAudios(playlistId)
            }
            viewModel.viewModelScope.launch {
                viewModel.loadPlaylistAudios(playlistId)
            }

            // The data manager is asked for data only when no playlist manager was set.
            // "recently_playlist_id" observes the audio list, and any other id requests that
            // playlist's live data.
            if (viewModel.playlistManager == null) {
                if (playlistId == "recently_playlist_id") {
                    AudioDataManager.observeAudioList()
                } else {
                    AudioDataManager.requestPlaylistListLivedata(playlistId)
                }
            }
            AnalyticsEvents.logEvent("add_music_page")
        }
    }

    // Handles the system back press; enabled state is taken once when first composed
    val backCallback = remember {
        // The callback starts enabled only when search is not shown at the moment it is first
        // remembered.
        object : OnBackPressedCallback(!viewModel.showSearch) {
            override fun handleOnBackPressed() {
                dispatchSelectionChange(viewModel, onSelectionChange)
            }
        }
    }
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The callback is registered once and removed on dispose. If there is no back dispatcher,
    // registering is skipped, but remove is still called.
    DisposableEffect(Unit) {
        backDispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }

    // A search layout with a field that takes focus and raises the keyboard replaces the title-bar
    // layout while showSearch is true. Both layouts show the same PlaylistList.
    if (viewModel.showSearch) {
        val focusRequester = remember { FocusRequester() }
        ThemeBg {
            AddToPlaylistLayout(
                viewModel,
                focusRequester,
                content = {
                    PlaylistList(viewModel, playlistId)
                },
                onAction = viewModel::executeAction
            )
        }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Runs once each time the search branch enters the composition, after the text field has
        // been attached to focusRequester.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    } else {
        CommonLayoutWithTitleBar(
            R.string.add_songs,
            onBack = {
                dispatchSelectionChange(viewModel, onSelectionChange)
            },
            actions = {
                SearchAction(viewModel)
            }
        ) {
            PlaylistList(viewModel, playlistId)
        }
    }
}

@Composable
fun SearchAction(viewModel: AddToPlaylistViewModel) {
    // The search icon is shown only outside search mode. Otherwise an empty Spacer holds the
    // action slot.
    if (!viewModel.showSearch) {
        CommonImage(
            painterResource(R.drawable.icon_search),
            null,
            Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .noRippleClick {
                    viewModel.executeAction(AddToPlaylistAction.ToggleSearch)
                },
            contentScale = ContentScale.Inside
        )
    } else {
        Spacer(Modifier.padding(horizontal = 0.dp, vertical = 0.dp))
    }
}

/**
 * Shared exit path for the back press and the title-bar back button. It closes search if search is
 * open; otherwise it reports the changes or navigates back.
 */
fun dispatchSelectionChange(
    viewModel: AddToPlaylistViewModel,
    onSelectionChange: (List<AudioInfo>, List<AudioInfo>) -> Unit,
) {
    if (viewModel.showSearch) {
        viewModel.executeAction(AddToPlaylistAction.ToggleSearch)
    } else {
        val playlistManager = viewModel.playlistManager
        if (playlistManager != null) {
            //update queue if add/remove song to/from playlist
            val queue = playlistManager.selectedAudios.distinct()
            val addInQueue = queue.filterNot { audio ->
                playlistManager.audios.contains(audio)
            }
            CommonUtils.log("addToPlayListQueue size" + addInQueue.size, "lt")
            val removeFromQueue = playlistManager.audios.filterNot { audio ->
                queue.contains(audio)
            }
            CommonUtils.log("removeFromPlaylistQueue size" + removeFromQueue.size, "lt")

            // Additions and removals are handed to the caller, and there is no navigation on this
            // path, so the caller decides what happens next.
            onSelectionChange.invoke(addInQueue, removeFromQueue)
        } else {
            app.compose.NavigationHelper.back()
        }
    }
}

@Composable
fun PlaylistList(
    viewModel: AddToPlaylistViewModel,
    playlistId: String,
) {
    // The page count is read from viewModel.pages each time the pager asks for it.
    val pagerState = rememberPagerState {
        viewModel.pages.size
    }
    PagerTabs(pagerState, viewModel.pages)
    // beyondViewportPageCount is pages.size - 1, so all pages stay composed. For 3 pages it is 2;
    // with no pages the value is clamped to 0 instead of -1.
    HorizontalPager(
        state = pagerState,
        beyondViewportPageCount = (viewModel.pages.size - 1).coerceAtLeast(0),
        key = { it }
    ) { page ->
        PlaylistListPage(viewModel, playlistId, page)
    }
}

@Composable
fun AddToPlaylistLayout(
    viewModel: AddToPlaylistViewModel,
    focusRequester: FocusRequester,
    content: @Composable () -> Unit,
    onAction: (AddToPlaylistAction) -> Unit,
) {

    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .statusBarPaddingCompat()
    ) {
        Row(
            modifier = Modifier
                .padding(start = 10.dp, end = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonImage(
                painterResource(R.drawable.icon_back),
                null,
                Modifier
                    .size(30.dp, 30.dp)
                    .autoMirror()
                    .noRippleClick(15.dp) {
                        // In the search layout, the back icon toggles search off rather than
                        // leaving the page.
                        viewModel.executeAction(AddToPlaylistAction.ToggleSearch)
                    },
                contentScale = ContentScale.Inside
            )

            Box(
                modifier = Modifier
                    .height(36.dp)
                    .weight(1f)
                    .background(appColors().inputBackground, CircleShape)
            ) {
                // Every text change is sent as a Search action, so results follow typing. The
                // submit lambda clears focus, which hides the keyboard, and searches again with
                // the current query.
                DefaultTextField(
                    Modifier
                        .height(36.dp)
                        .padding(start = 8.dp, end = 8.dp)
                        .focusRequester(focusRequester),
                    stringResource(id = R.string.search_songs),
                    14.sp,
                    { text ->
                        onAction(AddToPlaylistAction.Search(text))
                    },
                    {
                        focusManager.clearFocus()
                        onAction(AddToPlaylistAction.Search(viewModel.queryText))
                    },
                    viewModel.queryText
                )
            }

            // Tapping this trailing label repeats the search with the current query text.
            Text(
                text = stringResource(id = 2131952792),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .noRippleClick {
                        onAction(AddToPlaylistAction.Search(viewModel.queryText))
                    },
                color = appColors().font1,
                fontSize = 16.sp,
            )
        }

        // The caller's content, the paged song list, is placed under the search bar and fills the
        // rest of the column.
        content()
    }
}
