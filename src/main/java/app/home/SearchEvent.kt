/*
 * Closed set of search actions: three stateless commands and two that carry text.
 */
package app.home

sealed class SearchEvent {
    object ClearHistory : SearchEvent()
    object RefreshHistory : SearchEvent()
    object DismissSearch : SearchEvent()
    data class Search(val context: String, val type: String) : SearchEvent()
    data class UpdateSuggestion(val content: String) : SearchEvent()
}
