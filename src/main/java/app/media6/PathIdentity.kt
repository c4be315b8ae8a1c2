/*
 * Returns the given path string unchanged, as a function object.
 */
package app.media6

internal object PathIdentity : (String) -> String {
    override operator fun invoke(path: String): String = path
}
