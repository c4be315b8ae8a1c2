/*
 * Copies the id and scope of a delivered AppSetIdInfo into the owner's two holders; a null result
 * leaves both holders untouched.
 */
package app.ads

import com.google.android.gms.appset.AppSetIdInfo

internal class AppSetIdCallback(val owner: AppSetIdProvider) : Function1<AppSetIdInfo?, Unit> {

    override fun invoke(appSetId: AppSetIdInfo?) {
        if (appSetId != null) {
            owner.appSetId.value.set(appSetId.id)
            owner.appSetScope.value.set(appSetId.scope)
        }
    }
}
