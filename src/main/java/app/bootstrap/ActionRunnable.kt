package app.bootstrap

import ad.vungle3.VungleRewardAd

class ActionRunnable(
    private val owner: Any,
    private val type: Int,
) : Runnable {
    // runs one of several deferred actions on the owner, chosen by type
    override fun run() {
        // Owner is cast according to type, so a wrong pairing throws ClassCastException.
        when (type) {
            4 -> with(owner as VungleRewardAd) {
                // Passes the current rewardEarned value; nothing happens if no listener is set.
                rewardListener?.invoke(rewardEarned)
            }
            // The other types were ad SDKs' internal actions (InMobi, Vungle, HyBid, the Chartboost
            // wrapper) that R8 merged here.
            else -> Unit
        }
    }
}
