package id

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.raldanor.er.ExtFileHelper
import com.raldanor.er.PermissionRequestFragment
import kotlin.jvm.internal.Ref

/**
 * The "grant" answer of ExtFileHelper's retry prompt: opens the system folder picker again for
 * rootPath (ACTION_OPEN_DOCUMENT_TREE), this time as if reached from the file manager, so a second
 * refusal ends the request. The new request's fragment is kept in requestFragment.
 */
class RequestTreeAccessAction(
    private val requestFragment: Ref.ObjectRef<PermissionRequestFragment?>,
    private val activity: FragmentActivity,
    private val rootPath: String,
    private val actionListener: ExtFileHelper.PermissionActionListener?,
    private val filePath: String,
    private val isJumpFileManager: Boolean
) : () -> Unit {
    override fun invoke() {
        ExtFileHelper.startRequestPermission(
            activity, rootPath, actionListener, filePath,
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), true
        )
        requestFragment.element =
            activity.supportFragmentManager.findFragmentByTag("permission_request") as? PermissionRequestFragment
    }
}
