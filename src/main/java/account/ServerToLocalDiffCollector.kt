/*
 * Invoking this with true refreshes AccountManager's server clock offset, and false does nothing.
 */
package account

class ServerToLocalDiffCollector : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) {
        if (p1) {
            AccountManager.updateServerToLocalDiff()
        }
    }
}
