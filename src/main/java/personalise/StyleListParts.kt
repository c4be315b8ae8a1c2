package personalise

import app.theme.ThemeMode
import app.theme.getVariantName
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.config.AdvancedFunctionBean
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

/** A style-list provider's config, built on first read, as the style lists read the providers. */
fun <T> (() -> T).stateBy(): Lazy<T> = lazy(this)

/** The remote style list (or its built-in fallback) under the name the style lists read. */
val AdvancedFunctionListConfig.configList: List<AdvancedFunctionBean> get() = getConfigList()

/** The theme's key, in the function form the theme list calls. */
fun getVariantName(mode: ThemeMode): String = mode.getVariantName()

/**
 * A player style of the remote list that has no built-in tile: its remote (else single) entry gives
 * the key; name, price, label, VIP flag, cover and (with dynamic styles on) preview come from the
 * list. The item built last is kept in [FloatArrays.cachedItem], so a rebuilt list reuses it (and
 * its download state) while the key is the same.
 */
fun AdvancedFunctionBean.toItem(): SingleChoiceItem {
    val data = remote ?: single
    return SingleChoiceItem(
        key = data?.key ?: "",
        modelUrl = pic,
        amount = amount,
        label = label,
        needVip = isVip,
        name = name,
        remoteData = data,
        previewUrl = if (PersonaliseSettingViewModel.isDynamicStyleEnabled()) video else null,
    ).also { FloatArrays.cachedItem = it }
}

/** The play-style item built last from the remote list (see [toItem]). */
object FloatArrays {
    var cachedItem: SingleChoiceItem? = null
}
