/*
 * A Gson-mapped response envelope carrying a status code, a typed payload and a message. All three
 * fields default to null when absent from the JSON.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

data class BaseRequestEntity<T>(
    @SerializedName("status") private val status: Int? = null,
    @SerializedName("data") private val data: T? = null,
    @SerializedName("msg") private val message: String? = null
) {

    fun getData(): T? {
        return data
    }

    /**
     * Only status 1 counts as success, so a missing (null) status or any other code reads as
     * failure.
     */
    val isSuccess: Boolean
        get() = status == 1

    override fun toString(): String {
        return "BaseRequestEntity(status=$status, data=$data, msg=$message)"
    }
}
