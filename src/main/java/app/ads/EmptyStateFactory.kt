/*
 * Produces a new FileUtils instance on every call and keeps no state of its own.
 */
package app.ads

internal object EmptyStateFactory : () -> FileUtils {
    override fun invoke(): FileUtils = FileUtils()
}
