package app.ui.mine

import text.LogFormat

/**
 * Every field may be null, so AnswerData() is valid and equals another empty instance.
 */
class AnswerData(
    val des: Int? = null,
    val desImages: String? = null,
    val reasons: List<ReasonItemData>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnswerData) return false
        return des == other.des && desImages == other.desImages && reasons == other.reasons
    }

    /**
     * Null fields contribute 0, keeping the hash consistent with equals over all three fields.
     */
    override fun hashCode(): Int {
        var result = des?.hashCode() ?: 0
        result = 31 * result + (desImages?.hashCode() ?: 0)
        result = 31 * result + (reasons?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return LogFormat.format(
            StringBuilder().append("AnswerData(des=").append(des)
                .append(", desImages=").append(desImages)
                .append(", reasons="),
            reasons,
            ')'
        )
    }
}
