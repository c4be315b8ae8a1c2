package app.home

import androidx.navigation.c_2
import b5.j0_2

object NavArgTypeJInitAlt : (c_2) -> Unit {
    override fun invoke(navArg: c_2) {
        // Same assignment as NavArgTypeJInit: j0_2.j, cast to j0_2<Any?>.
        navArg.a.a = j0_2.j as j0_2<Any?>
    }
}
