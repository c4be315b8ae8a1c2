/*
 * Supplies the same drawable resource id each time it is invoked.
 */
package app.dallezo

import com.raldanor.musicplayer.R

object IconIdSupplier : Function0<Int> {

    override fun invoke(): Int {
        return R.drawable.icon_lt_profile_photo_0
    }
}
