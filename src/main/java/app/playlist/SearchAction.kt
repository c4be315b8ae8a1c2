/*
 * Search intents: a query carrying its text, or clearing the query.
 */
package app.playlist

sealed class SearchAction {
    data class SearchQuery(val searchText: String) : SearchAction()
    object ClearQuery : SearchAction()
}
