/*
 * Holds one debug section name and its map from function names to lists of styled text lines.
 */
package app.ui.mine

import androidx.compose.ui.text.AnnotatedString

data class DebugRemoteConfigInfo(val section: String, val functions: MutableMap<String, MutableList<AnnotatedString>>)
