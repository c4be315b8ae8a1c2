/*
 * Holds the result of checking a download, with its task key, content length, type and suggested
 * name.
 */
package app.download.source

data class CheckResult internal constructor(
    val resultCode: Int = 0,
    val resultMsg: String,
    val taskKey: String,
    val contentLength: Long = -1,
    val contentType: String,
    val suggestName: String) {

    /**
     * The text always ends with btFileList=null, which is not a property of this class.
     */
    override fun toString(): String {
        return "CheckResult(resultCode=$resultCode, resultMsg='$resultMsg', taskKey='$taskKey', contentLength=$contentLength, contentType='$contentType', suggestName='$suggestName', btFileList=null)"
    }
}
