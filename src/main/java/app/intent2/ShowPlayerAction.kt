package app.intent2

import android.content.Context

class ShowPlayerAction(
    private val scope: gs.x_2,
    private val context: Context
) : () -> Unit
{
    // Lets resetPlayerOnExit with the captured scope and context be passed where a () -> Unit is
    // expected.
    override operator fun invoke() = resetPlayerOnExit(scope, context)
}
