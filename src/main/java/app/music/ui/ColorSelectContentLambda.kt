/*
 * Recomposition lambda that calls FixOption again with its captured index, selection and callback,
 * passing the stored changed flags with bit 0 forced on.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// 执行 Composable
class ColorSelectContentLambda(val index: Int, val selected: Boolean, val onSelect: (Int) -> Unit, val changed: Int) : Function2<Composer?, Int, Unit> {

    override fun invoke(p1: Composer?, p2: Int) {
        val currentComposer = p1
        // 设置强制重组标记位
        val safeChangedFlags = updateChangedFlags(changed or 1)

        FixOption(index, safeChangedFlags, currentComposer, onSelect, selected)
    }
}
