/*
 * A shared navigation-argument builder block that declares each argument it configures to be a
 * string.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * 导航参数配置
 */
object NavArgumentConfigurer : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
