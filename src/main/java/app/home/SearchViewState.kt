/*
 * Immutable search view state. withShowContentView returns a copy with only showContentView
 * replaced, keeping the other four fields.
 */
package app.home

data class SearchViewState(
    val showContentView: Boolean = false,
    val showSuggestView: Boolean = false,
    val suggestText: String = "",
    val isHttpUrl: Boolean = false,
    val isBrowserCardOpen: Boolean = false
) {
    fun withShowContentView(showContentView: Boolean): SearchViewState {
        return copy(showContentView = showContentView)
    }
}
