/*
 * Holds a mode pair, a selection callback and an enabled flag, and when Compose invokes it with a
 * Composer it calls SortOption again with those same captured values.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.updateChangedFlags

class ContentWrapperLambda(
    private val defaultMode: Int,
    private val currentMode: Int,
    private val onOptionSelected: () -> Unit,
    private val enabled: Boolean,
) : Function2<Composer, Int, Unit> {

    // 重组时以相同参数重新调用 SortOption
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is set on currentMode before updateChangedFlags, and the incoming flags argument
        // is not used.
        val modifiedFlags = updateChangedFlags(currentMode or 1)
        SortOption(
            defaultMode,
            modifiedFlags,
            composer,
            onOptionSelected,
            enabled
        )
    }
}
