/*
 * Supplies the same string resource id each time it is invoked.
 */
package app.dallezo

import com.raldanor.musicplayer.R

object ConstantIdSupplier : Function0<Int> {

    override fun invoke(): Int {
        return R.string.profile_background_edit
    }
}
