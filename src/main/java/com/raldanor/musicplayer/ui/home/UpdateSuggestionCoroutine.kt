/*
 * Replaces the view model's suggestions and turns on the suggestion view, but only when the
 * incoming list has entries.
 */
package com.raldanor.musicplayer.ui.home

private suspend fun UpdateSuggestionCoroutine(suggestions: List<String>?, model: SearchViewModel) {
    // A null or empty list changes nothing, so the earlier suggestions and viewState stay as they
    // were.
    if (!suggestions.isNullOrEmpty()) {
        model.suggestList.clear()
        model.suggestList.addAll(suggestions)
        model.viewState =
            model.viewState.copy(showSuggest = true, lastSuggestContent = model.lastSuggestContent)
    }
}
