/*
 * Copies the content at targetDirUri into a new document created inside the document resolved from
 * sourcePathUri, and returns the new document's URI string. The content is read either as a plain
 * file or as a readable document. Progress is reported against the content's length. Null is
 * returned if any input cannot be resolved or created, or if the coroutine is no longer active
 * once copyStream returns.
 */
package app.file

import activity.copyStream
import activity.openStream
import activity.toReadableDocument
import androidx.documentfile.provider.DocumentFile
import app.context.AppContext
import java.io.File
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.copyFileToDir(
  sourcePathUri: String,
  targetDirUri: String,
  targetFileName: String?,
  progress: ((total: Long, progress: Long) -> Unit)?,
): String? {
  val sourceFile: DocumentFile = sourcePathUri.toReadableDocument() ?: return null
  // A path that exists on the plain file system is read directly; only otherwise is targetDirUri
  // resolved as a document.
  val targetParent = File(targetDirUri)
  if (!sourceFile.exists()) return null

  var targetFile: DocumentFile? = null
  if (!targetParent.exists()) {
    targetFile = targetDirUri.toReadableDocument()
    if (targetFile == null || !targetFile.exists()) return null
  }

  val targetFileName = targetFileName ?: targetFile?.name ?: targetParent.name
  val mimeType = URLConnection.guessContentTypeFromName(targetFileName)
  var count = 1
  var fileName = targetFileName
  // Tries numbered names until none exists: "a.tar.gz" gives "a(1).tar.gz", then "a(2).tar.gz",
  // splitting at the first dot. A name with no dot, or one starting with a dot, becomes
  // "name.(1)".
  while (sourceFile.findFile(fileName) != null) {
    //避免重名
    val start = targetFileName.indexOf(".")
    fileName = if (start > 0) {
      targetFileName.substring(0, start) +
        "($count)" + targetFileName.substring(start)
    } else {
      targetFileName + ".($count)"
    }
    count++
  }
  val document: DocumentFile =
    sourceFile.createFile(mimeType, fileName) ?: return null
  val outStream =
    AppContext.getAppContext().contentResolver.openOutputStream(document.uri) ?: return null

  val total = targetFile?.length() ?: targetParent.length()
  progress?.invoke(0L, total)
  copyStream(
    this, openStream(targetFile, targetParent), outStream,
    1024,
    { progress?.invoke(it, total) }
  )
  // When cancelled, the partly written document is deleted and null is returned.
  if (!isActive) {
    document.delete()
    return null
  }
  return document.uri.toString()
}
