/*
 * Calls b on the i member of the owner's impression. A missing impression only logs a warning; a
 * failed cast is not caught here.
 */
package app.ads

import com.chartboost.sdk.impl.v_2

class TemplateCloseCommand(
    val owner: ListViewModel
) : () -> Unit {
    override fun invoke() {
        val impression = owner.impression
        if (impression != null) {
            (impression as v_2).i.b()
        } else {
            Logger2.warn("Impression interface is missing in template close", null)
        }
    }
}
