package component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.permission.CheckBox

/** The round selection check of list rows: the theme's check icon when selected, nothing otherwise. */
@Composable
fun SelectCheck(modifier: Modifier, isSelected: Boolean) {
    CheckBox(modifier, isSelected)
}
