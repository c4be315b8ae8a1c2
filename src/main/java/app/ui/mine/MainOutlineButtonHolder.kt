/*
 * Holds one untracked composable lambda instance under a fixed key that wraps
 * MainOutlineButtonContent.
 */
package app.ui.mine

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.internal.composableLambdaInstance

@OptIn(ComposeCompilerApi::class)
object MainOutlineButtonHolder {
    val outlineButtonContent = composableLambdaInstance(-1070214791, false, MainOutlineButtonContent)
}
