package app.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.VerticalSpacer

object CreateRoomComposables {

    val itemContentLambda = composableLambdaInstance(
        -573195389,
        false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if (changed and 81 == 16 && composer.j()) {
                composer.B()
            } else {
                VerticalSpacer(40, composer, 6)
            }
        }
    )
}
