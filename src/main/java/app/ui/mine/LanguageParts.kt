package app.ui.mine

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.compose.CommonLayoutWithTitleBar
import app.context.AppContext
import java.io.File

/**
 * Follows the install of a language split for its row: the spinner shows while it downloads, and when the
 * install ends the row counts as installed if the split manager now has the language.
 */
class LanguageInstallCallback(
    private val downloading: MutableState<Boolean>,
    private val language: Pair<String, String>,
    private val installed: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isDownloading: Boolean) {
        downloading.value = isDownloading
        if (!isDownloading) installed.value = isLanguageInstalled(language)
    }
}

/** The rows of the language list, one per language of the view model. */
fun LanguageListContent(languageViewModel: LanguageViewModel): LazyListScope.() -> Unit = {
    itemsIndexed(languageViewModel.languages) { index, language ->
        @Suppress("UNCHECKED_CAST")
        LanguageItem(language as Pair<String, String>, languageViewModel, index)
    }
}

/** The id of the string resource of that name, 0 if there is none. */
fun getStringResIdByName(name: String): Int =
    AppContext.getAppContext().let { it.resources.getIdentifier(name, "string", it.packageName) }

/** Deletes the file if it is there; false if it couldn't. */
fun deleteFile(file: File): Boolean = !file.exists() || file.delete()

/**
 * A page of the Me section with a title bar: the back arrow runs [clickBack], or else pops [navController]
 * (the callers pass the app's nav controller).
 */
@Composable
fun CommonLayoutWithTitleBar(
    titleRes: Int,
    navController: NavController?,
    modifier: Modifier = Modifier,
    clickBack: (() -> Unit)? = null,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit
) = CommonLayoutWithTitleBar(
    title = titleRes,
    modifier = modifier,
    onBack = clickBack ?: { navController?.popBackStack(); Unit },
    content = content
)
