/*
 * Function object that takes a Composer and calls InitPlayAdViewModel, passing its flags with the
 * lowest bit set through updateChangedFlags.
 */
package app.intent2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class RoomPlayLayoutContent(val flags: Int): Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        InitPlayAdViewModel(composer, updateChangedFlags(flags or 0b0001))
    }
}
