/*
 * Renders the detail screen for one audio preset: an analytics event on entry, a back handler, the
 * preset's card and two text sections that describe it. While spatial audio is enabled, the page
 * copies currentEffectName into viewModel.soundId. EffectItem reads soundId as the selected key,
 * which sets the button's label, its alpha and its lock icon. A tap on the card's button passes
 * through InfoClickAction to EffectClickHandler, which sends the preset to the view model as an
 * apply action. EffectDetailContent maps the preset key to two string resources and uses one
 * shared fallback for unknown keys.
 */
package equalizer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.preset.AppAudioPresetInfo
import app.preset.PresetViewModel
import app.util.AnalyticsEvents as Analytics
import com.raldanor.musicplayer.R
import app.ui.modifier.withAlpha
import billing.BillingManager as PremiumManager
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.isDarkTheme as isLightTheme
import app.compose.CommonLayoutWithTitleBar
import widget.IconTextButton
import app.compose.VerticalSpacer

/**
 * 音效详情页
 * @param viewModel 均衡器 ViewModel，管理音效切换与状态
 */
@Composable
fun MusicSoundEffectDetailPage(viewModel: EqualizerViewModel, info: AppAudioPresetInfo, onBack: () -> Unit) {
    // Keyed on Unit, so the event is logged once when the page enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        Analytics.logEvent2("equalizer", "act" to "sound_effect_detail")
    }
    // Sends the system back gesture to the same onBack as the layout below, so both exits behave
    // alike.
    BackHandler { onBack() }

    // ===== 音效状态 =====
    // 跟踪空间音频状态变化，实时更新 effectName
    LaunchedEffect(viewModel.currentEffectName, PresetViewModel.PresetStates.isSpatialEnabled) {
        // Re-runs whenever either key changes. With spatial audio off, soundId becomes an empty
        // string, so the card below compares against that instead of the current effect name.
        viewModel.soundId.value = if (PresetViewModel.PresetStates.isSpatialEnabled) viewModel.currentEffectName else ""
    }

    // ===== 页面内容 =====
    CommonLayoutWithTitleBar(2131952869, onBack = { onBack() }) {
        VerticalSpacer(24.dp)
        // The card's selection comes from soundId, so it follows the effect above. Its button
        // click goes through EffectClickHandler to viewModel.onAction.
        EffectItem(info, viewModel.soundId.value, viewModel.isPremium, EffectClickHandler(viewModel))
        VerticalSpacer(36.dp)
        EffectDetailContent(info)
    }
}


/**
 * 详情页内容布局
 */
@Composable
fun EffectDetailContent(info: AppAudioPresetInfo) {
    // remember has no key, so the value is computed once per composition. If this call site later
    // gets an info with a different key, the first resource stays. For example, "Jazz" gives
    // 2131953097 and any unlisted key falls back to 2131951874.
    val introRes = remember {
        when (info.key) {
            "Treble" -> 2131953105
            "Classic" -> 2131953091
            "Subwoofer" -> 2131953104
            "Recording Studio" -> 2131953100
            "Pop" -> 2131953099
            "Bass" -> 2131953089
            "HIFI" -> 2131953096
            "Jazz" -> 2131953097
            "Rock" -> 2131953101
            "Soft" -> 2131953102
            "Blues" -> 2131953090
            "Dance" -> 2131953093
            "Vocal" -> 2131953095
            "Countryside" -> 2131953092
            "Electronic Rock" -> 2131953094
            "Concert Scene" -> 2131953098
            "Spatial Effect" -> 2131953103
            else -> 2131951874
        }
    }
    // Uses the same keys as introRes and shares its fallback id 2131951874, so an unknown key
    // shows that one string in both sections. It is cached the same way.
    val detailRes = remember {
        when (info.key) {
            "Treble" -> 2131951915
            "Classic" -> 2131951901
            "Subwoofer" -> 2131951914
            "Recording Studio" -> 2131951910
            "Pop" -> 2131951909
            "Bass" -> 2131951899
            "HIFI" -> 2131951906
            "Jazz" -> 2131951907
            "Rock" -> 2131951911
            "Soft" -> 2131951912
            "Blues" -> 2131951900
            "Dance" -> 2131951903
            "Vocal" -> 2131951905
            "Countryside" -> 2131951902
            "Electronic Rock" -> 2131951904
            "Concert Scene" -> 2131951908
            "Spatial Effect" -> 2131951913
            else -> 2131951874
        }
    }
    // Rounded panel whose background depends on isLightTheme(). The clip comes before the
    // background, so the fill takes the rounded shape.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (isLightTheme()) Color(0xFFF5F5F5) else Color(0x1AFFFFFF)),
    ) {
        VerticalSpacer(20.dp)
        Text(
            text = stringResource(2131952901),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
        )
        VerticalSpacer(12.dp)
        Text(
            text = stringResource(introRes),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = appFontFamily,
        )
        VerticalSpacer(32.dp)
        Text(
            text = stringResource(2131951917),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
        )
        VerticalSpacer(12.dp)
        Text(
            text = stringResource(detailRes),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = appColors().textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = appFontFamily,
            lineHeight = 18.sp,
        )
        VerticalSpacer(32.dp)
    }
}

/**
 * 单个音效卡片（点击切换）
 */
@Composable
fun EffectItem(info: AppAudioPresetInfo, selectedKey: String, isPremium: Boolean, onClick: (AppAudioPresetInfo) -> Unit) {
    // A card is selected only when soundId equals this preset's key exactly. For example, soundId
    // "Jazz" selects the "Jazz" card but not "Jazz " or "jazz".
    val selected = selectedKey == info.key
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(82.dp)
                .clip(CircleShape)
                .background(Color(if (isLightTheme()) 0x1A000000 else 0x1AFFFFFF)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(info.iconRes),
                contentDescription = "icon",
                modifier = Modifier.size(40.dp),
                colorFilter = if (isLightTheme()) {
                    ColorFilter.tint(appColors().primary)
                } else {
                    ColorFilter.tint(Color(0xFF979797))
                },
            )
        }
        VerticalSpacer(11.dp)
        Text(
            text = stringResource(info.nameRes),
            modifier = Modifier,
            color = appColors().textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
        )
        // The tag line and its spacer appear only for a non-empty tag, which fills the argument of
        // string resource 2131953123.
        if (info.tag.isNotEmpty()) {
            VerticalSpacer(8.dp)
            Text(
                text = stringResource(2131953123, info.tag),
                color = appColors().textSecondary,
                fontSize = 12.sp,
                fontFamily = appFontFamily,
            )
        }
        VerticalSpacer(16.dp)
        // 未应用且需解锁的音效，非会员时在按钮上显示会员或广告图标
        val iconRes = if (!selected && info.needUnlock && !PremiumManager.isPremiumUser()) {
            if (isPremium) R.drawable.icon_premium else R.drawable.icon_play_style_ad_apply
        } else {
            -1
        }
        // Depends only on isPremium, not on selection, so it is computed even when iconRes is -1.
        val iconColorFilter = if (isPremium) null else ColorFilter.tint(appColors().onPrimary)
        // Label and alpha both depend on selected: alpha 0.4 and resource 2131951704 when applied,
        // full alpha and 2131951701 otherwise. InfoClickAction hands this card's info to onClick.
        IconTextButton(
            text = stringResource(if (selected) 2131951704 else 2131951701),
            modifier = Modifier
                .withAlpha(if (selected) 0.4f else 1.0f)
                .width(180.dp)
                .height(40.dp),
            iconRes = iconRes,
            iconModifier = Modifier.size(24.dp),
            iconColorFilter = iconColorFilter,
            fontSize = 16.sp,
            contentPadding = PaddingValues(horizontal = 22.dp),
            onClick = InfoClickAction(onClick, info),
        )
    }
}
