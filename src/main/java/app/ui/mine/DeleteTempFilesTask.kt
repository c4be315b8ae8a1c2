/*
 * Recursively deletes the path and its .tmp sibling, without checking either result.
 */
package app.ui.mine

import java.io.File

//删除可能遗留的文件
internal class DeleteTempFilesTask(private val path: String) {
    operator fun invoke() {
        File(path).deleteRecursively()
        File("$path.tmp").deleteRecursively()
    }
}
