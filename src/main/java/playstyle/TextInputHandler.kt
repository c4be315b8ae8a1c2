/*
 * Forwards each input string to viewModel.playStyleHelper.onTextInput and returns that call's
 * result.
 */
package playstyle

class TextInputHandler(val viewModel: FullCoverAdapter) : (String) -> Any? {
    override fun invoke(p1: String): Any? = viewModel.playStyleHelper.onTextInput(p1)
}
