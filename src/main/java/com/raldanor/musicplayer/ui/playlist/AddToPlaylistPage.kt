/*
 * Builds the Compose screen for picking audio to add to a playlist, with its state held in
 * AddToPlaylistViewModel. AddToPlaylistPage gets the view model from a remembered store owner,
 * initializes it for playlistId and registers a back-press callback that goes through onPageBack.
 * The view model's isSearchState flag picks the layout: SearchTitle with PlaylistSearchContent, or
 * a title bar over SearchContent, which shows a tab bar and a pager with one page per playlist.
 * The search icon and the search-mode back arrow both send PlaylistAction.ToggleSearch. Typed text
 * is stored in inputText and passed to viewModel.search.
 */
package com.raldanor.musicplayer.ui.playlist

import app.dallezo.rememberViewModelStoreOwner
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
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
import androidx.lifecycle.viewmodel.compose.viewModel
import ch.PlaylistAudioContent
import app.compose.CommonLayoutWithTitleBar
import com.raldanor.base.PageNavigator
import com.raldanor.base.TabBar
import com.raldanor.base.edgeToEdge
import com.raldanor.base.mirror
import app.compose.rippleClickable
import com.raldanor.base.widget.ThemeBg
import com.raldanor.base.widget.image
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.home.SearchBar
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.theme.currentTextStyle as appColors

// Leaves search mode first; otherwise hands back the selection or navigates back.
fun onPageBack(
    viewModel: AddToPlaylistViewModel,
    pageBackDataChange: (List<AudioInfo>, List<AudioInfo>) -> Unit
) {
    // Search state is checked first, so a back press during search only leaves search mode and
    // never hands back the selection.
    if (viewModel.isSearchState.value) {
        viewModel.action(PlaylistAction.ToggleSearch)
    } else if (viewModel.iAddToPlaylist != null) {
        // In this branch the page does not navigate itself; the two lists of the selection pair
        // are passed to pageBackDataChange in order, first then second.
        val selection = viewModel.iAddToPlaylist!!.selection()
        pageBackDataChange.invoke(selection.first, selection.second)
    } else {
        PageNavigator.instance.back(null)
    }
}

@Composable
fun AddToPlaylistPage(
    playlistId: String,
    pageBackDataChange: (List<AudioInfo>, List<AudioInfo>) -> Unit = { _, _ -> }
) {
    // The view model comes from this remembered owner rather than the default one, so its lifetime
    // follows that owner.
    val owner = rememberViewModelStoreOwner(
        LocalLifecycleOwner.hashCode().toString() + "_" + AddToPlaylistViewModel::class.java.name,
        true
    )
    val viewModel = viewModel<AddToPlaylistViewModel>(viewModelStoreOwner = owner)
    // Keyed on playlistId, so init runs again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(playlistId) {
        viewModel.init(playlistId)
    }

    val callback = remember {
        // The enabled flag is read once, when the callback is first remembered, and nothing here
        // updates it later. onPageBack still checks the search state itself when it runs.
        object : OnBackPressedCallback(!viewModel.isSearchState.value) {
            override fun handleOnBackPressed() {
                onPageBack(viewModel, pageBackDataChange)
            }
        }
    }
    LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher.let {
        // Keyed on Unit, so the callback is added once and removed when the page leaves
        // composition. If there is no dispatcher owner, nothing is added, and remove still runs on
        // dispose.
        DisposableEffect(Unit) {
            it?.addCallback(callback)

            onDispose {
                callback.remove()
            }
        }
    }

    if (viewModel.isSearchState.value) {
        // Remembered inside the search branch, so a new requester is made each time search mode is
        // entered.
        val focusRequester = remember { FocusRequester() }
        ThemeBg {
            SearchTitle(
                viewModel,
                focusRequester,
                content = {
                    // search content
                    PlaylistSearchContent(playlistId, viewModel)
                },
                onSearch = { text ->
                    viewModel.search(text)
                }
            )
        }

        val keyboard = LocalSoftwareKeyboardController.current
        // Runs once each time the search branch enters composition. Effects run after composition
        // is applied, so by then SearchBar has attached focusRequester and requestFocus has a
        // target.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            keyboard?.show()
        }
    } else {
        CommonLayoutWithTitleBar(
            titleText = R.string.add_music,
            null,
            backAction = {
                onPageBack(viewModel, pageBackDataChange)
            },
            titleRight = {
                TitleRight(viewModel)
            },
            content = {
                SearchContent(viewModel, playlistId)
            },
        )
    }
}

@Composable
fun SearchContent(
    model: AddToPlaylistViewModel,
    playlistId: String
) {
    // The page count is read through a lambda, so the pager picks up changes to playlistNames.
    val pagerState = rememberPagerState(pageCount = { model.playlistNames.size })
    TabBar(pagerState = pagerState, titles = model.playlistNames)
    // Keeps every page composed beside the current one. With 4 playlists this gives 3;
    // coerceAtLeast stops an empty list from giving -1.
    HorizontalPager(
        pagerState,
        beyondBoundsPageCount = (model.playlistNames.size - 1).coerceAtLeast(0),
        key = { it }) { index ->
        PlaylistAudioContent(
            model.playlistData[index].id,
            playlistId,
            model.playlistAudios,
            model.iAddToPlaylist
        )
    }
}

@Composable
fun TitleRight(viewModel: AddToPlaylistViewModel) {
    // In this file TitleRight is only shown outside search mode; the else branch just fills the
    // slot with an empty Box.
    if (!viewModel.isSearchState.value) {
        image(
            painterResource(R.drawable.icon_search),
            null,
            modifier = Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .rippleClickable {
                    viewModel.action(PlaylistAction.ToggleSearch)
                },
            contentScale = ContentScale.Inside,
        )
    } else {
        Box(modifier = Modifier.padding())
    }
}

@Composable
fun SearchTitle(
    model: AddToPlaylistViewModel,
    focusRequester: FocusRequester,
    content: @Composable () -> Unit,
    onSearch: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .edgeToEdge(),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .padding(start = 10.dp, end = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            image(painterResource(R.drawable.icon_back),
                null,
                modifier = Modifier
                    .size(30.dp, 30.dp)
                    .mirror()
                    .rippleClickable(radius = 15.dp) {
                        // Same action as the title-bar search icon, so this arrow toggles search
                        // mode off.
                        model.action(PlaylistAction.ToggleSearch)
                    },
                contentScale = ContentScale.Inside,
            )
            Box(
                modifier = Modifier
                    .height(36.dp)
                    .weight(1f)
                    .background(appColors().searchBackground, CircleShape),
            ) {
                SearchBar(
                    modifier = Modifier
                        .height(36.dp)
                        .padding(start = 8.dp, end = 8.dp)
                        .focusRequester(focusRequester),
                    hint = stringResource(R.string.please_enter),
                    textSize = 14.sp,
                    onValueChange = {
                        onSearch.invoke(it)
                        model.inputText = it
                    },
                    onSearch = {
                        focusManager.clearFocus()
                        onSearch.invoke(model.inputText)
                    },
                    text = model.inputText,
                )
            }

            Text(
                text = stringResource(R.string.search),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .rippleClickable {
                        // Repeats the search with the stored text but, unlike the keyboard action,
                        // leaves focus where it is.
                        onSearch.invoke(model.inputText)
                    },
                color = appColors().textPrimary,
                fontSize = 16.sp
            )
        }

        // The search results sit below the 56dp title row and fill the rest of the column.
        content()
    }
}
