/*
 * Calls ignoreOrUndo with false on the fixList entry at a fixed index.
 */
package app.music.ui

class ItemSelectAction(private val owner: DorreRixViewModel, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        owner.ignoreOrUndo(owner.fixList[index], false)
    }
}
