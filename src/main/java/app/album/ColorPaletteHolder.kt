/*
 * Four fixed colors, built on first read with no locking.
 */
package app.album

import androidx.compose.ui.graphics.Color

object ColorPaletteHolder {

    val palette by lazy(LazyThreadSafetyMode.NONE){
        listOf(Color(0xFF44E03F), Color(0xFFFF1712), Color(0xFFFF9F31), Color(0xFF5CE1FF))
    }
}
