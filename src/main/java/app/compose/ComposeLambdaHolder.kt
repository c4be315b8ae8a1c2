/*
 * Holds eleven ComposableLambdaImpl instances, each built once when the object is first accessed,
 * each with a fixed integer key and false as its last argument. Four take a ColumnScope, one a
 * RowScope, two a BoxScope, and four take only the composer and flags. Every body only tests its
 * changed flags and may call composer.B(); none of them emits other content.
 */
package app.compose

/**
 * Composable lambda instances created once with fixed group keys.
 */
object ComposeLambdaHolder {
    // Reads androidx.compose.runtime.internal.ComposableLambdaKt.a before the instances below are created.
    init {
        // The value read here is discarded; because init blocks and property initializers run in
        // declaration order, this read happens before any instance below is constructed.
        androidx.compose.runtime.internal.ComposableLambdaKt.a
    }

        /**
         * Scoped bodies mask changed with 0x51 and call composer.B() only when the result is
         * exactly 16 and composer.j() is true; for example, changed 0x10 gives 16 and reaches the
         * j() check, while 0x11 gives 17 and does nothing.
         */
        val contentOne = androidx.compose.runtime.internal.ComposableLambdaImpl(1779642581, { scope: androidx.compose.foundation.layout.ColumnScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentTwo = androidx.compose.runtime.internal.ComposableLambdaImpl(360376038, { scope: androidx.compose.foundation.layout.ColumnScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentThree = androidx.compose.runtime.internal.ComposableLambdaImpl(60600095, { scope: androidx.compose.foundation.layout.ColumnScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    /**
     * Unscoped bodies use mask 0xb with target 2 instead: changed 2 gives 2 and reaches the j()
     * check, while changed 3 gives 3 and skips the call.
     */
    val contentFour = androidx.compose.runtime.internal.ComposableLambdaImpl(1245745720, { composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentFive = androidx.compose.runtime.internal.ComposableLambdaImpl(714630267, { scope: androidx.compose.foundation.layout.RowScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentSix = androidx.compose.runtime.internal.ComposableLambdaImpl(1522071723, { composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentSeven = androidx.compose.runtime.internal.ComposableLambdaImpl(1441535744, { scope: androidx.compose.foundation.layout.ColumnScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentEight = androidx.compose.runtime.internal.ComposableLambdaImpl(223881300, { composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentNine = androidx.compose.runtime.internal.ComposableLambdaImpl(370344148, { composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0xb) == 2 && composer.j()) composer.B()

    }, false)

    val contentTen = androidx.compose.runtime.internal.ComposableLambdaImpl(-540506445, { scope: androidx.compose.foundation.layout.BoxScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)

    val contentEleven = androidx.compose.runtime.internal.ComposableLambdaImpl(1209442656, { scope: androidx.compose.foundation.layout.BoxScope, composer: androidx.compose.runtime.Composer, changed: Int ->

        if ((changed and 0x51) == 16 && composer.j()) composer.B()

    }, false)
}
