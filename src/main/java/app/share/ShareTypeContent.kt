/*
 * Draws the share card that matches state.cardInfo.type, passing state.shareText and the captured
 * title and subtitle. Types 0 to 3 select ShareCardBg1, ShareCardCd, ShareCardBg3 and
 * ShareCardBg4, and any other type draws nothing.
 */
package app.share

import androidx.compose.runtime.Composer

class ShareTypeContent(
    val state: SharePageState,
    val title: String,
    val subtitle: String
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The whole body is skipped when the flags report no change and the composer allows
        // skipping.
        if ((flags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val type = state.cardInfo.type
            val text = state.shareText
            when (type) {
                // Each branch sits in its own replaceable group with a distinct key. A change of
                // type therefore replaces the old card's group instead of reusing its slots.
                0 -> {
                    composer.startReplaceableGroup(-343052366)
                    ShareCardBg1(text, 0, composer, title, subtitle)
                    composer.endReplaceableGroup()
                }
                1 -> {
                    composer.startReplaceableGroup(-343049550)
                    ShareCardCd(text, 0, composer, title, subtitle)
                    composer.endReplaceableGroup()
                }
                2 -> {
                    composer.startReplaceableGroup(-343046734)
                    ShareCardBg3(text, 0, composer, title, subtitle)
                    composer.endReplaceableGroup()
                }
                3 -> {
                    composer.startReplaceableGroup(-343043918)
                    ShareCardBg4(text, 0, composer, title, subtitle)
                    composer.endReplaceableGroup()
                }
                else -> {
                    // An empty group keeps the group structure consistent for an unknown type.
                    composer.startReplaceableGroup(-2044361795)
                    composer.endReplaceableGroup()
                }
            }
        }
    }
}
