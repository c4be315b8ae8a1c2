/*
 * Calls the click callback with the bound playlist item.
 */
package app.playlist

private class SelectItemAction(
    val onClick: Function1<UIPlaylist, Unit>,
    val item: UIPlaylist
) : Function0<Unit> {

    override fun invoke() {
        onClick(item)
    }
}
