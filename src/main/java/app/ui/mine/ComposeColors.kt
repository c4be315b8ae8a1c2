package app.ui.mine

import androidx.compose.ui.graphics.Color

/**
 * Compose Color operations on a packed color (Color.value as a Long) for Java callers, which can't
 * call the value class's own members.
 */
object ComposeColors {
    @JvmStatic
    fun areEqual(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    @JvmStatic
    fun hash(color: Long): Int = Color(color.toULong()).hashCode()

    @JvmStatic
    fun describe(color: Long): String = Color(color.toULong()).toString()
}
