/*
 * Function object that returns the text it was built with.
 */
package ads2

internal class TextProvider(val text: String) : () -> String {
    override fun invoke(): String = text
}
