package activity

import android.app.Activity
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * IntentSender 启动结果回调：结果码为 RESULT_OK 时以 true 恢复 Continuation，否则以 false 恢复。
 */
class ResultContinuation(
    val continuation: Continuation<Boolean>
) : (Int, Intent?) -> Unit {
    override fun invoke(result: Int, data: Intent?) {
        val resultOk = result == Activity.RESULT_OK
        // A continuation may be resumed only once, so this callback must fire at most once per
        // request.
        continuation.resume(resultOk)
    }
}
