/*
 * Builds a new PackageManagerWrapper on every call, wrapping the package manager from the
 * component's context.
 */
package app.ads

import kotlin.jvm.functions.Function0

class PackageManagerFactory(val androidComponent: AppComponents) : Function0<PackageManagerWrapper> {
    override operator fun invoke(): PackageManagerWrapper {
        return PackageManagerWrapper(androidComponent.context.packageManager)
    }
}
