package app.compose

/**
 * Composable lambda instances created once with fixed group keys.
 */
object ComposeLambdaHolder {
    // Reads y0.c_2.a before the instances below are created.
    init {
        // Kotlin runs init blocks and property initializers in source order, so this read must
        // stay above the properties to happen before any instance below exists.
        y0.c_2.a
    }

        /**
         * composer.B() is called only when masking with 0x51 leaves exactly 16 and composer.j() is
         * true; changed = 0x12 masks to 0x10 and qualifies.
         */
        val contentOne = y0.b_2(1779642581, { scope: c0.p_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentTwo = y0.b_2(360376038, { scope: c0.p_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentThree = y0.b_2(60600095, { scope: c0.p_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    /**
     * The forms without a scope parameter use mask 0xb and target 2: changed = 0x6 masks to 2 and
     * qualifies, 0x3 masks to 3 and does not.
     */
    val contentFour = y0.b_2(1245745720, { composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentFive = y0.b_2(714630267, { scope: c0.o0_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentSix = y0.b_2(1522071723, { composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentSeven = y0.b_2(1441535744, { scope: c0.p_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentEight = y0.b_2(223881300, { composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentNine = y0.b_2(370344148, { composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentTen = y0.b_2(-540506445, { scope: c0.h_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentEleven = y0.b_2(1209442656, { scope: c0.h_2, composer: androidx.compose.runtime.i_2, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)
}
