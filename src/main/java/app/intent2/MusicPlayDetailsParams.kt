/*
 * Holds an action, its params and a source, each defaulting to empty.
 */
package app.intent2

data class MusicPlayDetailsParams(
    val action: String = "",
    val params: String = "",
    val from: String = "",
)
