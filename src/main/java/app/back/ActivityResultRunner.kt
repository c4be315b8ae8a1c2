/*
 * Wraps one of two deferred actions in a Runnable. Each constructor fixes kind and stores its
 * inputs in the shared target, index and argument fields. run casts them back by kind. Kind 0
 * hands an immediate result to the callback registered under the request key found at index. Any
 * other kind passes the three values to O1.a.
 */
package app.back

import activityresult.ResultRegistry
import androidx.activity.ComponentActivity
import com.inmobi.media.O1
import com.inmobi.media.yc_2
import resultcontract.ResultContract

class ActivityResultRunner: Runnable {
    /**
     * Set only by the constructors: 0 means deliver a result, and any other value means the O1.a
     * call.
     */
    val kind: Int
    val target: Any
    /**
     * For kind 0 this looks up the request key; for kind 1 it is passed on as the third argument.
     */
    val index: Int
    val argument: Any?

    constructor(
        activityResultRegistry: ComponentActivity.g,
        index: Int,
        activityResult: ResultContract.ImmediateResult
    ) {
        this.kind = 0
        this.target = activityResultRegistry
        this.index = index
        this.argument = activityResult
    }

    constructor(
        viewHighlighter: O1,
        viewInfo: yc_2,
        zIndex: Int
    ) {
        this.kind = 1
        this.target = viewHighlighter
        this.index = zIndex
        this.argument = viewInfo
    }

    override fun run() {
        when(this.kind) {
            0 -> {
                val activityResultRegistry: ResultRegistry = this.target as ComponentActivity.g
                val activityResult = this.argument as ResultContract.ImmediateResult
                val result: Any? = activityResult.value
                val requestKey = activityResultRegistry.requestKeys[this.index] as String?
                if (requestKey != null) {
                    val pendingResult = activityResultRegistry.callbacks[requestKey] as ResultRegistry.CallbackEntry?
                    if (pendingResult?.callback == null) {
                        activityResultRegistry.pendingResults.remove(requestKey)
                        activityResultRegistry.parsedResults[requestKey] = result
                    } else if (activityResultRegistry.launchedKeys.remove(requestKey)) {
                        pendingResult.callback.onActivityResult(result)
                    }
                }
            }
            else  -> { O1.a(this.target as  O1, this.argument as yc_2, this.index) }
        }
    }

}
