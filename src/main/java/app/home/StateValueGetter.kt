/*
 * Reads holder.networkState.value on every call, so each caller gets the state as it stands at
 * that moment, not as it stood at construction.
 */
package app.home

class StateValueGetter(
    private val holder: RecommendViewModel
): () -> VipViewState {
    override fun invoke(): VipViewState {
        return holder.networkState.value
    }
}
