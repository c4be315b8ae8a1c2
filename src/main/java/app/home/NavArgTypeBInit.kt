package app.home

import androidx.navigation.c_2
import b5.j0_2

object NavArgTypeBInit : (c_2) -> Unit {
    override fun invoke(navArg: c_2) {
        // Stores j0_2.b in navArg.a.a. The unchecked cast to j0_2<Any?> lets it be assigned.
        navArg.a.a = j0_2.b as j0_2<Any?>
    }
}
