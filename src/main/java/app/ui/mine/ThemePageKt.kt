/*
 * Renders the theme picker grid and sends each tap to one of three outcomes: apply the theme
 * directly, download it first, or hold it behind a reward dialog. ThemePageNew owns the Compose
 * state for the selected title, the pending locked key and the reward flag. It passes these same
 * MutableState objects to onThemeApplyClick and applyThemeSelection, so those plain functions
 * update the UI by writing to them. Custom takes a longer path: the picker returns a Uri,
 * ThemeImagePickCoroutine runs with the result launcher, and an OK result with an existing final
 * image either raises loading or navigates to the custom theme page.
 */
package app.ui.mine

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import ads2.OpenAdHelper
import app.ui.mine.localizeThemeName
import app.intent2.HomePagerRouter
import app.ui.mine.PageRoute
import app.dallezo.AppPrefs
import androidx.compose.ui.draw.alpha as imageAlpha
import app.theme.ThemeMode
import app.theme.ThemeSettings
import app.theme.getCropImageFile
import app.theme.getFinalImageFile
import app.ui.mine.getVariantCode
import app.theme.getVariantName
import app.theme.themeState
import app.theme.variantFromName
import app.ui.widget.ItemImage
import app.ui.widget.RewardAdDialog
import app.ui.widget.SingleChoiceGrid
import app.ui.widget.SingleChoiceItem
import app.util.AnalyticsEvents
import app.util.toast
import app.compose.showImage as LoadImage
import app.compose.getLocalizedString
import app.compose.rippleClickable as rippleClick
import billing.BillingManager
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import personalise.InitThemeDataCoroutine
import personalise.PersonaliseSettingViewModel
import personalise.PersonaliseTab
import personalise.rememberPageVisible
import app.ui.widget.isAd
import app.ui.widget.setRefreshAd

// 主題選單
@Composable
fun ThemePageNew(isLockScreen: Boolean, viewModel: PersonaliseSettingViewModel) {
    // Holds the variant name, which is also the grid's selected key; the effect below resyncs it
    // whenever the global themeState changes elsewhere.
    val themeName = remember { mutableStateOf(themeState.value.getVariantName()) }
    LaunchedEffect(themeState.value) {
        themeName.value = themeState.value.getVariantName()
    }

    // Runs once when the page enters composition; loading is skipped when widgetItems already has
    // entries, so coming back to the page reuses the list kept by the view model.
    LaunchedEffect(Unit) {
        if (viewModel.widgetItems.isEmpty())
            // Launched in viewModelScope rather than the composition scope, so loading keeps going
            // even if this page leaves composition.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                personalise.InitThemeDataCoroutine(viewModel).run()
            }
    }
    DisposableEffect(Unit) {
        onDispose {  }
    }
    // Receives the result of the activity started by ThemeImagePickCoroutine. Only RESULT_OK with
    // an existing final image file goes on; OK without that file does nothing, and any other
    // result code shows the cancel toast.
    val launchWrapper = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            getFinalImageFile()?.also { file ->
                if (file.exists()) {
                    // In lock screen mode this only raises the view model's loading flag instead
                    // of navigating.
                    if (isLockScreen) {
                        viewModel.isLoadingStyles.value = true
                    }
                    else {
                        HomePagerRouter.navigate(PageRoute.CustomThemePage)
                    }
                }
            }
        }
        else toast(R.string.content_cancel.getLocalizedString(), true)
    }
    val scope = rememberCoroutineScope()
    // Declared after launchWrapper because the pick callback passes it to ThemeImagePickCoroutine;
    // a null Uri means no image was chosen.
    val pickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if(uri == null)
            toast(R.string.no_image.getLocalizedString(), true)
        else {
            scope.launch {
                ThemeImagePickCoroutine(launchWrapper, uri).run()
            }
        }
    }
    // Read once from prefs under the "theme" key and set to false when the reward dialog is
    // dismissed, whatever the outcome.
    val rewardPending = remember { mutableStateOf(AppPrefs.needShowRewardDialog("theme")) }
    val showReward = remember { mutableStateOf(false) }
    // Holds the key of the locked item waiting on a reward, with empty meaning none;
    // onThemeApplyClick sets it and the dismiss handler below consumes it.
    val queryState = remember { mutableStateOf("") }
    // An alias, not a copy: titleState and themeName are the same MutableState, so writes from
    // applyThemeSelection move the grid's selection.
    val titleState = themeName
    Box(modifier = Modifier.fillMaxSize()) {
        // Nothing is drawn until the items are loaded.
        if (viewModel.widgetItems.isNotEmpty()) {

            SingleChoiceGrid(
                selectedKey = titleState.value,
                widgetItems = viewModel.widgetItems,
                rewardPending = rewardPending.value,
                tabs = rememberPageVisible(viewModel, PersonaliseTab.TabTheme) {
                    // 標記廣告項目需要刷新並重新提交列表
                    runCatching {
                        val items = viewModel.widgetItems
                        if (items.isNotEmpty()) {
                            // Copies the list, then clears it and adds the same items back, so
                            // observers see the list replaced and redraw the ad entries;
                            // runCatching swallows any failure here.
                            val snapshot = items.toList()
                            for (item in snapshot) {
                                if (item.isAd()) item.setRefreshAd(true)
                            }
                            items.clear()
                            items.addAll(snapshot)
                        }
                    }
                },
                isShared = { PersonaliseSettingViewModel.sharedItems.contains(it.key) },
                itemContent = { item, isSelected ->
                    if(item.key == ThemeMode.Custom.getVariantName()) {
                        // The Custom entry gets its own cover with a StyleSelectHandler as its
                        // click action, while all other entries just show their image and rely on
                        // itemClick.
                        ThemeCustomCover(item, isSelected, StyleSelectHandler(viewModel, queryState, showReward, isLockScreen, pickerLauncher, titleState))
                    }
                    else {
                        ThemeImage(item)
                    }
                },
                itemClick = { item -> onThemeApplyClick(viewModel, queryState, showReward, isLockScreen, pickerLauncher, titleState, item) },
            )
        }
    }
    if(showReward.value)
        // The dismiss callback receives a count; only a positive value with a pending key unlocks
        // the item.
        RewardAdDialog("theme", "player_style_reward",
            onDismiss = {
                showReward.value = false
                if(it > 0 && queryState.value.isNotEmpty()) {
                    // Adding the key to sharedItems makes later taps on it skip the reward gate in
                    // onThemeApplyClick.
                    PersonaliseSettingViewModel.sharedItems.add(queryState.value)
                    val rewarded = viewModel.widgetItems.firstOrNull { item -> item.key == queryState.value }
                    // A non-Custom theme still found in the list is downloaded first; Custom, or a
                    // key no longer in the list, goes straight to applyThemeSelection.
                    if (queryState.value.variantFromName() != ThemeMode.Custom && rewarded != null)
                        viewModel.scope.downloadItem(rewarded, false, SelectionConfirmHandler(isLockScreen, viewModel, pickerLauncher, titleState))
                    else applyThemeSelection(isLockScreen, viewModel, pickerLauncher, titleState, queryState.value)
                    // Cleared only after a positive reward; otherwise the key stays until the next
                    // locked tap overwrites it.
                    queryState.value = ""
                }
                rewardPending.value = false
            }
        )
}

/**
 * Applies a theme by name. A non-Custom name updates the title, the global themeState and the
 * stored ThemeSettings.themeType, then logs. Custom needs a cropped image: without one the photo
 * picker opens; with one, tapping the already selected Custom entry opens editing, and otherwise
 * Custom becomes the applied theme.
 */
fun applyThemeSelection(isLockScreen: Boolean, viewModel: PersonaliseSettingViewModel, launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, titleState: MutableState<String>, name: String) {
    val mode = name.variantFromName()
    if (mode == ThemeMode.Custom) {
        val cropFile = getCropImageFile()
        if (cropFile != null && cropFile.exists()) {
            // A second tap on the Custom theme that is already selected acts as edit rather than
            // applying it again.
            if (titleState.value == name) {
                if (isLockScreen) {
                    viewModel.isLoadingStyles.value = true
                }
                else {
                    HomePagerRouter.navigate(PageRoute.CustomThemePage)
                }
            }
            else {
                titleState.value = name
                themeState.value = mode
                ThemeSettings.themeType = name
                AnalyticsEvents.instance.sendEvent("theme_select", value = getVariantCode(mode) )
                AnalyticsEvents.instance.logEvent2("personalization", "act" to "apply_succ", "from" to "theme", "is" to name.localizeThemeName())
            }
        }
        else {
            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            // Sets OpenAdHelper.skipNextForeground right as the picker opens, since the app leaves
            // the foreground while picking.
            OpenAdHelper.skipNextForeground = true
        }
        // Logged on every Custom path, including the picker and edit branches.
        AnalyticsEvents.instance.sendEvent("customize_theme")
    }
    else {
        titleState.value = name
        themeState.value = mode
        ThemeSettings.themeType = name
        AnalyticsEvents.instance.sendEvent("theme_select", value = getVariantCode(mode))
        AnalyticsEvents.instance.logEvent2("personalization", "act" to "apply_succ", "from" to "theme", "is" to name.localizeThemeName())
    }
}

// 自定義封面
@Composable
fun BoxScope.ThemeCustomCover(item: SingleChoiceItem, isSelected: Boolean, onClick: (SingleChoiceItem) -> Unit) {
    // A click anywhere on the cover calls onClick with this item.
    Box(modifier = Modifier
        .fillMaxSize()
        .aspectRatio(item.aspectRatio)
        .rippleClick { onClick(item) }
    ) {
        val file = getCropImageFile()
        // Whether the crop file exists decides between the user image preview and the add-picture
        // placeholder.
        val hasImage = file != null && file.exists()
        if (hasImage) {
            // The image alpha is 1 minus backgroundTransparency; for example, a transparency of
            // 0.3 gives an alpha of 0.7.
            LoadImage(
                getCropImageFile()?.absolutePath,
                ContentScale.FillBounds,
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .matchParentSize()
                    .imageAlpha(1 - ThemeSettings.backgroundTransparency),
                placeholder = -1,
                crossfade = false
            )
            // Layers from bottom to top: user image, 50% black scrim, item image, color overlay
            // tinted with ThemeSettings.customColor, then the edit icon only when selected.
            Box(modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)))
            ItemImage(item)
            Image(
                painter = painterResource(R.drawable.pic_theme_custom_color),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color(ThemeSettings.customColor)))
            if(isSelected) Image(painter = painterResource(R.drawable.icon_cover_edit), contentDescription = null, modifier = Modifier
                .align(Alignment.Center)
                .size(36.dp))
        }
        else {
            Image(
                painter = painterResource(R.drawable.theme_custom_placeholder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(R.drawable.icon_theme_addpic),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(36.dp),
                colorFilter = ColorFilter.tint(Color(0x99FFFFFF)))
        }
    }
}

// 一般主題列表
@Composable
fun BoxScope.ThemeImage(item: SingleChoiceItem) {
    // Fills the cell width and takes its height from the item's aspect ratio, with 8dp corners,
    // while the custom cover uses 20dp.
    ItemImage(
        item = item,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(item.aspectRatio)
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop)
}


// 處理主題點擊
fun onThemeApplyClick(viewModel: PersonaliseSettingViewModel, queryState: MutableState<String>, loadingState: MutableState<Boolean>, isLockScreen: Boolean, launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, titleState: MutableState<String>, item: SingleChoiceItem)  {
    // Logs the tap before any gating, so the count includes locked taps.
    AnalyticsEvents.instance.logEvent2("personalization", "act" to "apply_click", "from" to "theme", "is" to item.key.localizeThemeName())
    // Premium users skip the VIP gate entirely; both branches then send Custom to
    // applyThemeSelection and other themes through downloadItem.
    val isPremium = BillingManager.isPremium()
    val name = item.key
    if (!isPremium){
        // A VIP item not yet unlocked through sharedItems stores its key and raises loadingState,
        // which ThemePageNew passes in as showReward, so the reward dialog opens instead of the
        // theme being applied.
        if (item.needVip && !PersonaliseSettingViewModel.sharedItems.contains(name)) {
            queryState.value = name
            loadingState.value = true
        }
        else if(name.variantFromName() == ThemeMode.Custom)
            applyThemeSelection(isLockScreen, viewModel, launcher, titleState, name)
        else viewModel.scope.downloadItem(item, false, SelectionConfirmHandler(isLockScreen, viewModel, launcher, titleState))
    }
    else if(name.variantFromName() == ThemeMode.Custom)
        applyThemeSelection(isLockScreen, viewModel, launcher, titleState, name)
    else  viewModel.scope.downloadItem(item, false, SelectionConfirmHandler(isLockScreen, viewModel, launcher, titleState))
}
