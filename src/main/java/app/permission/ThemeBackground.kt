package app.permission

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/** The theme's page background, as the permission and room dialogs name it here (app.theme.ThemeBg). */
@Composable
fun ThemeBg(content: @Composable BoxScope.() -> Unit) = app.theme.ThemeBg(content)
