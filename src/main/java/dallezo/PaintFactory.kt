/*
 * Creates a new anti-aliased Paint on every call, with nothing cached.
 */
package dallezo

import android.graphics.Paint

object PaintFactory : Function0<Paint> {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG)
    }
}
