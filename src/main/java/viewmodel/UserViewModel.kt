package viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel

/** A view model of the current owner, one instance per [key] (null: one per class). */
@Composable
inline fun <reified VM : ViewModel> userViewModel(key: String? = null): VM = viewModel(key = key)
