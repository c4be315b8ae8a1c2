/*
 * Shows a grid of launcher icons and changes the app icon in two steps. A tap only changes the
 * tentative selectedIcon and opens a restart dialog. Confirming saves AppPrefs.selectAppIconName,
 * enables the launcher activity component for that icon and disables the others, then shows a
 * waiting dialog while AppIconRecreateEffect runs. Cancelling puts selectedIcon back to
 * currentIcon. getLaunchBackgroundRes and createLauncherIntent read the same saved name to pick
 * the splash drawable and the launch activity.
 */
package personalise

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.context.appContext
import com.raldanor.musicplayer.R
import app.compose.MessageDialog
import app.compose.VerticalSpacer
import app.compose.getLocalizedString
import app.compose.observeLifecycleEvents
import app.compose.showTextDialog
import app.dallezo.AppPrefs
import app.util4.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.intent2.isSpanishLocale
import app.theme.AppTypography.montserratFamily
import app.theme.themeData
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.ui.widget.SingleChoiceGrid

@Composable
fun AppIconSettingPage(viewModel: PersonaliseSettingViewModel) {
	// Tentative choice that the grid tap changes; it starts equal to the saved preference.
	val selectedIcon = remember { mutableStateOf(AppPrefs.selectAppIconName) }
	val listState = rememberLazyGridState()
	// currentIcon = ID icon hiện tại được lưu; chỉ đổi khi user bấm xác nhận trong dialog restart.
	val currentIcon = remember { mutableStateOf(AppPrefs.selectAppIconName) }
	// Hiện dialog confirm trước khi restart app
	val showRestartDialog = remember { mutableStateOf(false) }
	// Dialog chờ - hiện khi user đồng ý restart
	val showChangingDialog = remember { mutableStateOf(false) }

	// remember keeps one lambda across recompositions, so the lifecycle observer always gets the
	// same callback. It only acts while the waiting dialog is visible.
	val clearCacheAction = remember {
		{
			if (readBoolean(showChangingDialog)) {
				AppUtils.toast(getLocalizedString(R.string.please_try_again))
				showChangingDialog.value = false
			}
		}
	}

	// Dọn dialog chờ ở onStop và báo user thử lại.
	observeLifecycleEvents(onStop = clearCacheAction)

	// Runs once when the page enters composition. Item data loads on the IO dispatcher, and the
	// default is resolved afterwards back on the composition's dispatcher. For example, with
	// languageType "es" and no saved choice, both states become "icon_mx". The preference itself
	// is not written here.
	LaunchedEffect(Unit) {
		withContext(Dispatchers.IO) {
			InitAppIconDataAction(viewModel).run()
		}
		// Chưa chọn icon nào: lấy icon mặc định theo ngôn ngữ.
		if (currentIcon.value == "icon_no_select") {
			if (AppPrefs.languageType == "es") {
				currentIcon.value = "icon_mx"
				selectedIcon.value = "icon_mx"
			} else {
				currentIcon.value = "icon_music"
				selectedIcon.value = "icon_music"
			}
		}
	}

	Column(
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpacer(15)
		SingleChoiceGrid(
			modifier = Modifier.weight(1f),
			gridState = listState,
			itemKey = currentIcon.value,
			items = viewModel.appIconItems,
			itemSpacing = 4.dp,
			reverseLayout = false,
			refreshAction = refreshStateAction(
				viewModel = viewModel,
				jobName = PersonaliseTab.TabAppIcon,
				action = {
					// Đánh dấu các item quảng cáo cần tải lại rồi gán lại danh sách.
					val items = viewModel.appIconItems
					runCatching {
						// The snapshot is taken before clear(), so the same items can be re-added.
						// Replacing the contents makes observers of the list see a change, and
						// runCatching swallows any failure.
						if (items.isNotEmpty()) {
							val snapshot = items.toList()
							for (item in snapshot) {
								if (item.isAd) {
									item.refreshAd = true
								}
							}
							items.clear()
							items.addAll(snapshot)
						}
					}
				},
			),
			content = appIconItemTile()
		) { item ->
			if (item.key != selectedIcon.value) {
				// Chỉ đổi lựa chọn tạm, KHÔNG mutate AppPrefs cho đến khi user xác nhận restart.
				// User có thể bấm huỷ mà vẫn lấy lại currentIcon.
				selectedIcon.value = item.key
				// Tapping the tile that is already selected does nothing, so the dialog opens only
				// for a different key.
				showRestartDialog.value = true
				AnalyticsEvents.logEvent("app_icon", "act" to "win_show")
			}
		}

		// Restart hint
		Text(
			modifier = Modifier.background(themeData.backgroundColor)
				.padding(horizontal = 20.dp)
				.padding(top = 6.dp, bottom = 20.dp)
				.fillMaxWidth(),
			text = stringResource(id = R.string.app_restart_tips),
			fontSize = 12.sp,
			color = Color(0x99FFFFFF),
			fontFamily = montserratFamily,
			textAlign = TextAlign.Center,
		)
	}

	// Restart confirmation dialog
	if (showRestartDialog.value) {
		showTextDialog(
			title = getLocalizedString(R.string.restart_app_title),
			message = getLocalizedString(R.string.restart_app_desc),
			confirmText = getLocalizedString(R.string.apply),
			cancelText = getLocalizedString(R.string.cancel),
			onDismiss = {
				showRestartDialog.value = false
			},
		) { leftButtonClick ->
			if (leftButtonClick) {
				AnalyticsEvents.logEvent("app_icon", "act" to "win_restart")
				// User đã đồng ý → commit icon mới vào disk trước khi restart app.
				currentIcon.value = selectedIcon.value
				// The preference must be written before the loop below, because the loop reads
				// AppPrefs.selectAppIconName to decide which component to enable.
				AppPrefs.selectAppIconName = selectedIcon.value
				showChangingDialog.value = true
				val activitiesName = mapOf<String, String>(
					"icon_music" to "MainActivity",
					"icon_default" to "activity.DefaultIconPlaceActivity",
					"icon_mx" to "activity.MxIconPlaceActivity",
					"icon_evict_es" to "activity.MusicEvictEsIconPlaceActivity",
				)
				// Bật activity của icon đã chọn, tắt các activity icon còn lại.
				activitiesName.forEach { (id, value) ->
					val component = if (isSpanishLocale() && AppPrefs.selectAppIconName == "icon_music") "icon_evict_es" else AppPrefs.selectAppIconName
					// Under a Spanish locale, "icon_music" maps to the "icon_evict_es" entry. In
					// that case MusicEvictEsIconPlaceActivity is enabled, while MainActivity and
					// the other two are disabled.
					val state = if (component == id) {
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED
					} else {
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					}
					// Components are toggled only through the tracked paused activity. If it is
					// null, nothing is toggled, but the preference is still saved.
					val activity = ActivityTracker.pausedActivity?.get()
					if (activity != null) {
						activity.packageManager
							.setComponentEnabledSetting(
								ComponentName(activity, activity.packageName + "." + value),
								state, PackageManager.DONT_KILL_APP
							)
					}
				}
				// MainScope is not tied to this composition, so the effect keeps running after the
				// page leaves the screen.
				MainScope().launch {
					AppIconRecreateEffect(this, showChangingDialog)
				}
			} else {
				AnalyticsEvents.logEvent("app_icon", "act" to "win_cancel")
				// Cancel: revert selection tạm sang currentIcon (icon thật đang lưu trên disk).
				selectedIcon.value = currentIcon.value
			}
		}
	} else if (readBoolean(showChangingDialog)) {
		// Back press cannot close this dialog and its onDismiss does nothing. It goes away only
		// when other code clears showChangingDialog, such as clearCacheAction on stop.
		MessageDialog(dismissOnBackPress = false, onDismiss = EmptyAction)
	}
}

/**
 * Returns the current value of the state.
 */
fun readBoolean(boolean: MutableState<Boolean>): Boolean = boolean.value

fun getLaunchBackgroundRes(canUseMonet: Boolean): Int {
	// The "_31" drawables are chosen only on API 31 or higher when canUseMonet is true. For
	// example, "icon_mx" on API 33 with canUseMonet gives launch_background_mx_31, and with
	// canUseMonet false gives launch_background_mx.
	val supportPer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && canUseMonet
	return when (AppPrefs.selectAppIconName) {
		"icon_mx" -> if (supportPer) R.drawable.launch_background_mx_31 else R.drawable.launch_background_mx
		"icon_default" -> if (supportPer) R.drawable.launch_background_default_31 else R.drawable.launch_background_default
		"icon_music" -> if (isSpanishLocale() && AppPrefs.selectAppIconName == "icon_music") {
			// Inside this branch the icon name is already "icon_music", so only the Spanish locale
			// check decides between the music and the plain background.
			if (supportPer) R.drawable.launch_background_music_31 else R.drawable.launch_background_music
		} else {
			if (supportPer) R.drawable.launch_background_31 else R.drawable.launch_background
		}
		else -> if (supportPer) R.drawable.launch_background_31 else R.drawable.launch_background
	}
}

fun createLauncherIntent(): Intent {
	val intent = Intent()
	// Uses the same name-to-activity mapping as the confirm dialog. A Spanish locale with
	// "icon_music" gives MusicEvictEsIconPlaceActivity, and any unlisted name falls back to
	// MainActivity.
	val launchActivity = when (AppPrefs.selectAppIconName) {
		"icon_default" -> "activity.DefaultIconPlaceActivity"
		"icon_mx" -> "activity.MxIconPlaceActivity"
		"icon_music" -> if (isSpanishLocale() && AppPrefs.selectAppIconName == "icon_music") "activity.MusicEvictEsIconPlaceActivity" else "MainActivity"
		else -> "MainActivity"
	}
	// The class name is built by appending the relative name to the application package name.
	intent.component = ComponentName(appContext, appContext.packageName + "." + launchActivity)

	return intent
}
