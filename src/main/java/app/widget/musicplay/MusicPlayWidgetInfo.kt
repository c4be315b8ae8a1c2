/*
 * Describes one widget entry as an AdItem, pairing a name with an optional provider class and
 * optional styles. Equality and hashing compare the five constructor fields.
 */
package app.widget.musicplay

import androidx.compose.runtime.mutableStateOf
import ads2.AdItem
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayWidgetInfo(
        val name: String,
        val widgetCls: Class<out BaseMusicPlayWidgetProvider>? = null,
        val uiStyle: MusicPlayWidgetUIStyle? = null,
        val modelStyle: MusicPlayWidgetModelStyle? = null,
        override var fullSpan: Boolean = modelStyle?.span ?: 0 > 1
) : AdItem() {

    /**
     * Set once at construction from whether any instance of widgetCls is placed, and false when
     * widgetCls is null.
     */
    val fullSpanState = mutableStateOf(
            widgetCls?.let {
                ScreenUtils.hasAppWidgets(it)
            } ?: false
    )


    /**
     * fullSpanState is left out of equality and of hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicPlayWidgetInfo) return false

        if (name != other.name) return false
        if (widgetCls != other.widgetCls) return false
        if (uiStyle != other.uiStyle) return false
        if (modelStyle != other.modelStyle) return false
        if (fullSpan != other.fullSpan) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (widgetCls?.hashCode() ?: 0)
        result = 31 * result + (uiStyle?.hashCode() ?: 0)
        result = 31 * result + (modelStyle?.hashCode() ?: 0)
        result = 31 * result + fullSpan.hashCode()
        return result
    }

    override fun toString(): String {
        return "MusicPlayWidgetInfo(name=$name, cls=$widgetCls, uiStyle=$uiStyle, modelStyle=$modelStyle, fullSpan=$fullSpan)"
    }
}
