/*
 * Provides the fixed reaction choices for a room: five text items and twenty-four emoji items,
 * each pairing a string key with a resource id, plus a random pick from five color strings. The
 * items live in two shared public lists that the getters fill on demand. getEmojiResId turns a key
 * counted in the session back into a drawable for the report.
 */
package app.dallezo

import com.raldanor.musicplayer.R
import kotlin.random.Random

/**
 * Both lists start empty and are filled on first get. DalleZoManager.release() clears them,
 * so the next getter call rebuilds them.
 */
object ReactionConfig {
    /**
     * Reading the field directly skips the fill step, so it may be empty. Use getTextItems() when
     * the items are needed.
     */
    @JvmField
    val textItems = arrayListOf<LtChatData>()

    @JvmField
    val emojiItems = arrayListOf<LtChatData>()

    /**
     * Fills the list only when it is empty, so repeated calls return the same five items in key
     * order. The shared list itself is returned, so a caller that changes it changes it for
     * everyone.
     */
    fun getTextItems(): ArrayList<LtChatData> {
        if (textItems.isEmpty()) {
            textItems.addAll(
                listOf(
                    LtChatData(
                        key = "text_1",
                        resId = R.string.reaction_text_1
                    ),
                    LtChatData(
                        key = "text_2",
                        resId = R.string.reaction_text_2
                    ),
                    LtChatData(
                        key = "text_3",
                        resId = R.string.reaction_text_3
                    ),
                    LtChatData(
                        key = "text_4",
                        resId = R.string.reaction_text_4
                    ),
                    LtChatData(
                        key = "text_5",
                        resId = R.string.reaction_text_5
                    )
                )
            )
        }
        return textItems
    }

    /**
     * Same fill-on-empty rule as getTextItems(). The list order emoji_1 through emoji_24 is the
     * order in which callers receive the items.
     */
    fun getEmojiItems(): ArrayList<LtChatData> {
        if (emojiItems.isEmpty()) {
            emojiItems.addAll(
                listOf(
                    LtChatData(
                        key = "emoji_1",
                        resId = R.drawable.icon_lt_emoji_1
                    ),
                    LtChatData(
                        key = "emoji_2",
                        resId = R.drawable.icon_lt_emoji_2
                    ),
                    LtChatData(
                        key = "emoji_3",
                        resId = R.drawable.icon_lt_emoji_3
                    ),
                    LtChatData(
                        key = "emoji_4",
                        resId = R.drawable.icon_lt_emoji_4
                    ),
                    LtChatData(
                        key = "emoji_5",
                        resId = R.drawable.icon_lt_emoji_5
                    ),
                    LtChatData(
                        key = "emoji_6",
                        resId = R.drawable.icon_lt_emoji_6
                    ),
                    LtChatData(
                        key = "emoji_7",
                        resId = R.drawable.icon_lt_emoji_7
                    ),
                    LtChatData(
                        key = "emoji_8",
                        resId = R.drawable.icon_lt_emoji_8
                    ),
                    LtChatData(
                        key = "emoji_9",
                        resId = R.drawable.icon_lt_emoji_9
                    ),
                    LtChatData(
                        key = "emoji_10",
                        resId = R.drawable.icon_lt_emoji_10
                    ),
                    LtChatData(
                        key = "emoji_11",
                        resId = R.drawable.icon_lt_emoji_11
                    ),
                    LtChatData(
                        key = "emoji_12",
                        resId = R.drawable.icon_lt_emoji_12
                    ),
                    LtChatData(
                        key = "emoji_13",
                        resId = R.drawable.icon_lt_emoji_13
                    ),
                    LtChatData(
                        key = "emoji_14",
                        resId = R.drawable.icon_lt_emoji_14
                    ),
                    LtChatData(
                        key = "emoji_15",
                        resId = R.drawable.icon_lt_emoji_15
                    ),
                    LtChatData(
                        key = "emoji_16",
                        resId = R.drawable.icon_lt_emoji_16
                    ),
                    LtChatData(
                        key = "emoji_17",
                        resId = R.drawable.icon_lt_emoji_17
                    ),
                    LtChatData(
                        key = "emoji_18",
                        resId = R.drawable.icon_lt_emoji_18
                    ),
                    LtChatData(
                        key = "emoji_19",
                        resId = R.drawable.icon_lt_emoji_19
                    ),
                    LtChatData(
                        key = "emoji_20",
                        resId = R.drawable.icon_lt_emoji_20
                    ),
                    LtChatData(
                        key = "emoji_21",
                        resId = R.drawable.icon_lt_emoji_21
                    ),
                    LtChatData(
                        key = "emoji_22",
                        resId = R.drawable.icon_lt_emoji_22
                    ),
                    LtChatData(
                        key = "emoji_23",
                        resId = R.drawable.icon_lt_emoji_23
                    ),
                    LtChatData(
                        key = "emoji_24",
                        resId = R.drawable.icon_lt_emoji_24
                    )
                )
            )
        }
        return emojiItems
    }

    /**
     * Fills the emoji list if needed, then searches it by key. "emoji_3" gives
     * R.drawable.icon_lt_emoji_3, while an unknown key such as "emoji_99" gives 0, which callers
     * get instead of null.
     */
    fun getEmojiResId(key: String) = getEmojiItems().firstOrNull {
        it.key == key
    }?.resId ?: 0

    // 随机获取颜色
    fun randomColor(): String {
        val colors = listOf(
            "#FF007CF6",
            "#FF12C142",
            "#FFE320CF",
            "#FFFF2A74",
            "#FFFFAE00",
        )
        // The upper bound of nextInt is exclusive, so the index falls in 0 to 4 and each of the
        // five strings is equally likely.
        return colors[Random.nextInt(0, colors.size)]
    }
}
