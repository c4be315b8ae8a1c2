/*
 * Composable content for MainActivity: when i masked with 0xb is 2 and composer.j() holds, it
 * calls composer.B(); otherwise it renders rootPage with a finish action.
 */
package com.raldanor.musicplayer

import androidx.compose.runtime.Composer
import home.rootPage

class MainContentLambda(val activity: MainActivity) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 0xb) == 2 && composer.j()) {
            composer.B()
        } else {
            rootPage(FinishMainActivityAction(activity), composer, 0)
        }
    }
}
