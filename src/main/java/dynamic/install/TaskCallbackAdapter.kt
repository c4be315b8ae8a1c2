/*
 * Adapts one lambda to Play Tasks success and failure listeners. Success passes the result
 * through, and failure logs the message and passes a text starting "signUp ".
 */
package dynamic.install

import app.compose.logErrorIfEnabled
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class TaskCallbackAdapter(private val callback: (Any?) -> Unit) : OnSuccessListener<Any>,
    OnFailureListener {
    override fun onFailure(e: Exception) {
        logErrorIfEnabled("signUp-> addOnFailureListener err: ${e.message}", "login_OneTapSignInWithGoogle")
        callback.invoke("signUp ${e.message}")
    }
    override fun onSuccess(pResult: Any?) = callback.invoke(pResult)
}
