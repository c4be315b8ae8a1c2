/*
 * A value holder for an optional question number, image URL and list of ReasonItemData. Equality
 * and hashing cover all three nullable fields, and toString hands its builder, the list and a
 * closing parenthesis to LogFormat.format.
 */
package app.ui.mine

import text.LogFormat

class AnswerData(
    val askQuestion: Int? = null,
    val imageUrl: String? = null,
    val items: List<ReasonItemData>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnswerData) return false
        return askQuestion == other.askQuestion && imageUrl == other.imageUrl && items == other.items
    }

    override fun hashCode(): Int {
        // A null field counts as 0 and each step multiplies by 31, so askQuestion 1 with both
        // other fields null gives 31 and then 961.
        var result = askQuestion?.hashCode() ?: 0
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return LogFormat.format(
            StringBuilder().append("AnswerData(askQuestion=").append(askQuestion)
                .append(", imageUrl=").append(imageUrl)
                .append(", items="),
            items,
            ')'
        )
    }
}
