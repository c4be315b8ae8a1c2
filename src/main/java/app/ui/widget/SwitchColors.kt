/*
 * Holds a fixed palette for a switch-like control and, as a StateFactory, returns MutableState
 * holding the color picked from the given checked and enabled flags, or the optional brush. Each
 * method brackets its work between composer.K with its own integer and composer.E. equals and
 * hashCode cover all eleven fields, so two instances with identical colors and brush compare
 * equal.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class SwitchColors(
    private val checkedThumbColor: Color,
    private val uncheckedThumbColor: Color,
    private val checkedTrackColor: Color,
    private val trackIcon: Brush?,
    private val uncheckedTrackColor: Color,
    private val disabledCheckedColor: Color,
    private val disabledUncheckedColor: Color,
    private val checkedBorderColor: Color,
    private val uncheckedBorderColor: Color,
    private val checkedIconColor: Color,
    private val uncheckedIconColor: Color,
) : StateFactory {
    override fun rememberFlagPair(checked: Boolean, enabled: Boolean, composer: Composer): MutableState<Color> {
        composer.K(36279300)
        // checked picks the pair and enabled the member: checked and enabled gives
        // checkedTrackColor, checked only gives uncheckedTrackColor, enabled only gives
        // disabledCheckedColor, and neither gives disabledUncheckedColor.
        val color = if (checked) if (enabled) checkedTrackColor else uncheckedTrackColor else if (enabled) disabledCheckedColor else disabledUncheckedColor
        val state = SnapshotStateKt.i(color, composer)
        composer.E()
        return state
    }

    override fun rememberFlag(checked: Boolean, composer: Composer): MutableState<Color> {
        composer.K(1111043819)
        // The thumb color depends only on checked; enabled plays no part here.
        val color = if (checked) checkedThumbColor else uncheckedThumbColor
        val state = SnapshotStateKt.i(color, composer)
        composer.E()
        return state
    }

    override fun rememberFlagAlt(isChecked: Boolean, isEnabled: Boolean, composer: Composer): MutableState<Color> {
        composer.K(244784306)
        // Same shape as the track pick: checked and enabled gives checkedBorderColor, checked only
        // gives uncheckedBorderColor, enabled only gives checkedIconColor, and neither gives
        // uncheckedIconColor.
        val color = if (isChecked) if (isEnabled) checkedBorderColor else uncheckedBorderColor else if (isEnabled) checkedIconColor else uncheckedIconColor
        val state = SnapshotStateKt.i(color, composer)
        composer.E()
        return state
    }

    override fun rememberEnabled(composer: Composer): MutableState<Brush>? {
        composer.K(1180618829)
        // With a null trackIcon no state is created and null is returned, but the group is still
        // closed by composer.E.
        val state = trackIcon?.let { SnapshotStateKt.i(it, composer) }
        composer.E()
        return state
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwitchColors) return false
        if (checkedThumbColor != other.checkedThumbColor) return false
        if (uncheckedThumbColor != other.uncheckedThumbColor) return false
        if (checkedTrackColor != other.checkedTrackColor) return false
        // Kotlin's nullable equals makes a null trackIcon match only another null trackIcon.
        if (!trackIcon.equals(other.trackIcon)) return false
        if (uncheckedTrackColor != other.uncheckedTrackColor) return false
        if (disabledCheckedColor != other.disabledCheckedColor) return false
        if (disabledUncheckedColor != other.disabledUncheckedColor) return false
        if (checkedBorderColor != other.checkedBorderColor) return false
        if (uncheckedBorderColor != other.uncheckedBorderColor) return false
        if (checkedIconColor != other.checkedIconColor) return false
        if (uncheckedIconColor != other.uncheckedIconColor) return false
        return true
    }

    /**
     * Fields are folded in declaration order with multiplier 31, and a null trackIcon contributes
     * 0; for two fields a and b this gives a * 31 + b.
     */
    override fun hashCode(): Int {
        val result = checkedThumbColor.hashCode() * 31
        val total = (result + uncheckedThumbColor.hashCode()) * 31
        val trackColors = (total + checkedTrackColor.hashCode()) * 31
        val iconKeys = (trackColors + (trackIcon?.hashCode() ?: 0)) * 31
        val uncheckedTrack = (iconKeys + uncheckedTrackColor.hashCode()) * 31
        val disabledCheckedKeys = (uncheckedTrack + disabledCheckedColor.hashCode()) * 31
        val disabledUncheckedKeys = (disabledCheckedKeys + disabledUncheckedColor.hashCode()) * 31
        val checkedBorderKeys = (disabledUncheckedKeys + checkedBorderColor.hashCode()) * 31
        val uncheckedBorderKeys = (checkedBorderKeys + uncheckedBorderColor.hashCode()) * 31
        val checkedIconKeys = (uncheckedBorderKeys + checkedIconColor.hashCode()) * 31
        return uncheckedIconColor.hashCode() + checkedIconKeys
    }
}
