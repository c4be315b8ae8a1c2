/*
 * Gathers stand-alone helpers for the ad and media code: ASCII case conversion, logging that falls
 * back to android.util.Log when Logger2.printer is unset, closing and recursive deletion of files,
 * copying the appended audio out of an encrypted media file, a rename that tries a plain rename,
 * then document moves, then a byte copy, and reporting of unhandled coroutine exceptions. The
 * CommonUtils object at the end forwards to these functions under JvmStatic, so Java code calls
 * them as static methods, and it adds a few log and resource helpers of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads

import android.content.Context
import android.os.Build
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.compose.getAlbumOrDefault
import app.compose.getDisplayTitle
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.SpringDragCancelledAnimation
import app.storage3.ParentDocumentFallback
import app.storage3.ParentDocumentLookup
import app.storage3.StorageUtil
import kotlinx.coroutines.CoroutineDispatcher
import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler
import com.raldanor.ad.AdFailReason
import com.raldanor.ry.encrypt.EncryptIndex
import androidx.documentfile.provider.DocumentsContractApi19
import okio.FileSystem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import app.log.Logger2
import app.util.SettingsStore
import okio.Path
import java.util.ServiceLoader
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.ArrayIterator
import kotlinx.coroutines.asCoroutineDispatcher as executorDispatcher

@JvmField
var version = 2

/**
 * Returns the same instance when no A to Z letter occurs. Otherwise it copies the chars once and
 * flips bit 0x20 from the first capital onward, which maps 'A' (65) to 'a' (97). Non-ASCII letters
 * stay as they are, so the result does not depend on the locale.
 */
internal fun String.toLowerAscii(): String {
  for (i in indices) {
    if (this[i] in 'A'..'Z') {
      val chars = this.toCharArray()
      for (j in i until length) {
        val c = chars[j]
        if (c in 'A'..'Z') chars[j] = (c.code xor 0x20).toChar()
      }
      return String(chars)
    }
  }
  return this
}

/**
 * Mirror of toLowerAscii: only a to z are flipped, so "ab1" becomes "AB1".
 */
internal fun String.toUpperAscii(): String {
  for (i in indices) {
    if (this[i] in 'a'..'z') {
      val chars = this.toCharArray()
      for (j in i until length) {
        val c = chars[j]
        if (c in 'a'..'z') chars[j] = (c.code xor 0x20).toChar()
      }
      return String(chars)
    }
  }
  return this
}

/**
 * Throwable.addSuppressed throws IllegalArgumentException when a throwable would suppress itself,
 * so the identity check turns that case into a no-op.
 */
internal fun Throwable.addSuppressedException(exception: Throwable) {
  if (this !== exception) {
    addSuppressed(exception)
  }
}

/**
 * The cast is unchecked, so the runtime element type is Object whatever T is. A negative capacity
 * fails with IllegalArgumentException.
 */
internal fun <T> newObjectArray(capacity: Int): Array<T?> {
  require(capacity >= 0) { "capacity must be non-negative." }
  @Suppress("UNCHECKED_CAST")
  return arrayOfNulls<Any?>(capacity) as Array<T?>
}

fun checkRadix(radix: Int) {
  require(radix in IntRange(2, 36)) { "radix $radix was not in valid range ${IntRange(2, 36)}" }
}

/**
 * Level 2 is the value of Log.VERBOSE. When Logger2 has no printer yet, the formatted message goes
 * to Log.e under the tag PLog instead.
 */
fun logVerbose(tag: String, msg: String, vararg args: Any?) {
  val t = Logger2.printer
  if (t == null) {
    Log.e("PLog", "PLog not init ${Logger2.format(msg, *args)}")
  } else {
    t.print(2, tag, msg, null, args)
  }
}

/**
 * Copies the audio appended to an encrypted media file into desPath, reading through
 * IoProxyHandler. It returns false for a null index, an empty path, an early empty read or any
 * exception.
 */
fun decryptMediaFile(context: Context, index: EncryptIndex?, sourcePath: String?, desPath: String?): Boolean {
  if (index == null || TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(desPath)) {
    return false
  }
  val handler = IoProxyHandler(context.applicationContext)
  val buffer = ByteArray(10240)
  var ous: FileOutputStream? = null
  try {
    handler.proxy_open(sourcePath)
    // With no appended audio there is nothing to copy, so it returns true before desPath is
    // created.
    if (index.audioAddLen <= 0) return true
    ous = FileOutputStream(desPath)
    // The appended audio data starts right after the video parts
    handler.proxy_lseek(sourcePath, index.encryptVideoLen + index.videoLen)
    var readed = 0

    val rd = 10240
    // Reads in chunks of at most 10240 bytes: an audioAddLen of 25000 asks for 10240, 10240 and
    // then 4520. The handler may return fewer bytes than asked, so readed advances by the actual
    // count.
    while (readed < index.audioAddLen) {
      val rm = index.audioAddLen - readed
      var thisRead = rd
      if (rm < rd) thisRead = rm
      thisRead = handler.proxy_read(sourcePath, buffer, thisRead.toLong()).toInt()
      // A zero or negative count means the source ended or failed early, and the output written so
      // far stays on disk.
      if (thisRead <= 0) return false
      readed += thisRead
      ous.write(buffer, 0, thisRead)
    }
    ous.flush()
  } catch (e: Exception) {
    Log.e("DecryptTool", "decrypt error=" + Log.getStackTraceString(e))
    return false
  } finally {
    // Runs on every exit, including the early returns, so the proxy handles and the output stream
    // are released.
    handler.closeAll()
    tryClose(ous)
  }
  return true
}

/**
 * Deletes everything inside dir but not dir itself, emptying each subdirectory before deleting it.
 * A missing dir returns quietly. One failure does not stop the loop: the first IOException is kept
 * and thrown after all children were tried.
 */
fun deleteRecursively(fileSystem: FileSystem, dir: Path) {
  var exception: IOException? = null

  val children = try {
    fileSystem.list(dir)
  } catch (e: FileNotFoundException) {
    return
  }

  for (child in children) {
    try {
      // If the nested call throws, the delete of this child is skipped and its error counts for
      // the outer loop.
      if (fileSystem.metadata(child).isDirectory) {
        deleteRecursively(fileSystem, child)
      }

      fileSystem.delete(child)

    } catch (e: IOException) {
      if (exception == null) {
        exception = e
      }
    }
  }

  if (exception != null) {
    throw exception
  }
}

/**
 * Logs only in debug mode, at error level with a prefixed tag, so the tag Load becomes
 * MediatorLoad.
 */
fun logMediatorError(tag: String, msg: String) {
  if (SettingsStore.isDebugMode) {
    Log.e("Mediator$tag", msg)
  }
}

/**
 * Uses the same fallback as logVerbose, at level 5 (the value of Log.WARN). The fallback path does
 * not log e.
 */
fun logWarning(tag: String, msg: String, e: Exception?, vararg args: Any?) {
  val t = Logger2.printer
  if (t == null) {
    Log.e("PLog", "PLog not init ${Logger2.format(msg, *args)}")
  } else {
    t.print(5, tag, msg, e, args)
  }
}

/**
 * Compares the uppercase forms and then their lowercase forms, which also matches letters whose
 * case mapping is not one to one.
 */
internal fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean = when {
  c1 == c2 -> true
  !ignoreCase -> false
  else -> {
    val c1Up = c1.uppercaseChar()
    val c2Up = c2.uppercaseChar()
    c1Up == c2Up || c1Up.lowercaseChar() == c2Up.lowercaseChar()
  }
}

fun Executor.asCoroutineDispatcher(): CoroutineDispatcher = executorDispatcher()

/**
 * Each CoroutineExceptionHandler registered through ServiceLoader gets the exception first, and
 * then the current thread's uncaught exception handler gets it. A handler that throws is reported
 * at once, and the loop moves on.
 */
internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
  for (handler in ServiceLoader.load(CoroutineExceptionHandler::class.java)) {
    try {
      handler.handleException(context, exception)
    } catch (e: ExceptionSuccessfullyProcessed) {
      return
    } catch (t: Throwable) {
      // A rethrown original is reported as is. Any other handler failure is wrapped, with the
      // original attached as suppressed, so both stack traces are reported.
      val cause = if (exception === t) {
        exception
      } else {
        RuntimeException("Exception while trying to handle coroutine exception", t)
          .also { it.addSuppressedException(exception) }
      }
      val thread = Thread.currentThread()
      thread.uncaughtExceptionHandler.uncaughtException(thread, cause)
    }
  }

  // Attach the coroutine context for diagnostics before reporting to the current thread
  try {
    exception.addSuppressedException(RuntimeException(context.toString()))
  } catch (t: Throwable) {
    // Ignore
  }
  val thread = Thread.currentThread()
  thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
}

/**
 * Each Log.i call carries at most 4000 characters: 9000 chars are logged as 0-4000, 4000-8000 and
 * 8000-9000. An empty msg logs nothing.
 */
fun logLongInfo(tag: String, msg: String) {
  if (SettingsStore.isDebugMode) {
    var index = 0
    while (index < msg.length) {
      Log.i("Mediator$tag", if (msg.length > index + 4000) msg.substring(index, index + 4000) else msg.substring(index))
      index += 4000
    }
  }
}

fun isSpecialManufacturer() = Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "lge"
      || Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "samsung"

fun String?.isHttpScheme(): Boolean {
  return this.equals("http", ignoreCase = true) || this.equals("https", ignoreCase = true)
}

fun Char.isWhitespaceOrSpace() = isWhitespace() || Character.isSpaceChar(this)

internal fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)

fun makeDirectories(context: Context, file: File) {
  StorageUtil.ensureDirectory(context, file)
}

fun AdFailReason.isPassReason(): Boolean = this == AdFailReason.pass

/**
 * onMove receives the dragged item's old and new list indices. onDragCancel, if given, runs each
 * time a drag ends, and the end positions are dropped.
 */
@Composable
fun rememberReorderState(
  onMove: Function2<Int, Int, Unit>,
  listState: LazyListState = rememberLazyListState(),
  onDragCancel: Function0<Unit>? = null,
  animation: SpringDragCancelledAnimation = SpringDragCancelledAnimation(),
): ReorderableLazyListState {
  // The reorderable library keeps the state and scrolls the list while an item is dragged.
  return rememberReorderableLazyListState(
    onMove = { from, to -> onMove(from.index, to.index) },
    listState = listState,
    onDragEnd = { _, _ -> onDragCancel?.invoke() },
    dragCancelledAnimation = animation,
  )
}

/**
 * Moves source to to, trying in order a plain File.renameTo, a document rename or move through
 * DocumentsContract, and a byte copy followed by deleting source. Directories and identical paths
 * give false.
 */
fun renameCompat(context: Context, source: File, to: File): Boolean {
  if (source.path == to.path) return false
  if (source.isDirectory) return false

  // An existing target is never overwritten. If it matches source in length and MD5, it is taken
  // as an earlier move and only source is deleted; otherwise the call returns false.
  if (to.exists()) {
    if (source.length() == to.length() && StorageUtil.computeMd5(source) == StorageUtil.computeMd5(to)) {
      source.delete()
      return true
    }
    return false
  }

  if (to.parentFile != null && !to.parentFile!!.exists()) {
    StorageUtil.ensureDirectory(context, to.parentFile!!)
  }

  // Try a plain rename first
  if (source.renameTo(to) && to.exists() && !source.exists()) {
    return true
  }

  // Document handles for the parent folders of source and of to, resolved on first read, which
  // happens only after the plain rename failed.
  val fallback by lazy(ParentDocumentFallback(context, source))
  val lookup by lazy(ParentDocumentLookup(context, to))
  // In the same folder the document is renamed in place, and a failed rename returns false without
  // trying the copy.
  if (source.parent == to.parent) {
    if (fallback == null || lookup == null) return false
    val child = fallback?.findFile(source.name) ?: return false
    return child.renameTo(to.name)
  }

  // On API 24 and up a cross-folder move uses moveDocument and then renames the moved document if
  // the names differ. If a document named to.name already exists in the target folder, it returns
  // false.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    if (fallback == null || lookup == null) return false
    val child = fallback?.findFile(source.name) ?: return false
    val from = child.parentFile
    if (from == null) {
      val message = "$source renameTo $to"
      RuntimeException("source Parent file is null")
      return false
    }
    if (lookup?.findFile(to.name) != null) {
      return false
    }
    val moved = DocumentsContract.moveDocument(context.contentResolver, child.getUri(), from.getUri(), lookup!!.getUri())
    val done = if (moved != null && source.name != to.name) {
      val renamed = try {
        DocumentsContract.renameDocument(context.contentResolver, moved, to.name)
      } catch (e: FileNotFoundException) {
        val message = "$source renameTo $to fail, dest exit=" + DocumentsContractApi19.exists(context, moved)
        null
      }
      if (renamed == null) {
        // Put the document back under its old name so the copy below can still read it.
        try {
          DocumentsContract.moveDocument(context.contentResolver, moved, lookup!!.getUri(), from.getUri())
        } catch (e: FileNotFoundException) {
          return false
        }
      }
      renamed != null
    } else {
      moved != null
    }
    if (done) {
      return true
    }
  }

  // Fall back to copying the content
  val target = lookup
  var success = false
  var input: FileInputStream? = null
  var output: OutputStream? = null
  var inputChannel: FileChannel? = null
  var outputChannel: FileChannel? = null

  try {
    input = FileInputStream(source)
    // A writable target is filled with one FileChannel.transferTo. Success needs the transferred
    // count to equal the source size, because a single call may move fewer bytes.
    if (StorageUtil.isWritable(to)) {
      val fileOutput = FileOutputStream(to)
      output = fileOutput
      inputChannel = input.channel
      outputChannel = fileOutput.channel
      success = inputChannel.transferTo(0, inputChannel.size(), outputChannel) == inputChannel.size()
    } else if (target != null) {
      // Otherwise a document is created in the target folder and filled in 4096-byte steps through
      // the content resolver.
      val entry = target.createFile("", to.name)
      if (entry != null) {
        output = context.contentResolver.openOutputStream(entry.getUri())
        if (output != null) {
          val buffer = ByteArray(4096)
          while (true) {
            val count = input.read(buffer)
            if (count == -1) {
              break
            }
            output.write(buffer, 0, count)
          }
          // If the created document's name differs from to.name, it is renamed. Success needs the
          // name to match either way.
          success = entry.getName() == to.name || entry.renameTo(to.name)
        }
      }
    }
  } catch (e: Exception) {
    val message = "copy file error sourceFile = $source  targetFile = $to -- $e"
    success = false
  } finally {
    closeSilently(input)
    closeSilently(output)
    closeSilently(inputChannel)
    closeSilently(outputChannel)
  }

  // After a good copy the source is deleted. If that delete fails, the copy is removed instead and
  // false is returned. A failed copy has its partial target removed.
  if (success) {
    if (StorageUtil.deleteWithDocument(source, fallback)) {
      return true
    }
    StorageUtil.deleteWithDocument(to, lookup)
  } else {
    StorageUtil.deleteWithDocument(to, lookup)
  }

  return false
}

/**
 * toIndex is exclusive: resetRange(2, 5) nulls indices 2, 3 and 4, and equal bounds clear nothing.
 */
fun <T> Array<T?>.resetRange(fromIndex: Int, toIndex: Int) {
  for (index in fromIndex until toIndex) {
    this[index] = null
  }
}

/**
 * Returns true only when close succeeded. A null closeable or a failing close gives false, and a
 * failure's stack trace is printed.
 */
fun tryClose(closeable: Closeable?): Boolean {
  if (closeable == null) {
    return false
  }
  return try {
    closeable.close()
    true
  } catch (e: Exception) {
    e.printStackTrace()
    false
  }
}

fun closeSilently(closeable: Closeable?) {
  if (closeable == null) {
    return
  }
  try {
    closeable.close()
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

// Scrambles the bits of a hash code
fun smear(hashCode: Int): Int =
  (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()

/**
 * Null hashes as 0, and smear(0) is 0, so null and any object whose hashCode is 0 give the same
 * value.
 */
fun smearedHash(o: Any?): Int = smear(o?.hashCode() ?: 0)

fun Throwable.stackTraceText(): String {
  val writer = StringWriter()
  val printWriter = PrintWriter(writer)
  printStackTrace(printWriter)
  printWriter.flush()
  return writer.toString()
}

/**
 * The helpers above under one object, for callers that write CommonUtils.name(...), plus the
 * logging, string and file helpers that they call through it.
 */
object CommonUtils {

  @JvmStatic
  fun logVerbose(tag: String, msg: String, vararg args: Any?) = app.ads.logVerbose(tag, msg, *args)

  @JvmStatic
  fun logMediatorError(tag: String, msg: String) = app.ads.logMediatorError(tag, msg)

  @JvmStatic
  fun logLongInfo(tag: String, msg: String) = app.ads.logLongInfo(tag, msg)

  @JvmStatic
  fun logWarning(tag: String, msg: String?, e: Exception?) = app.ads.logWarning(tag, msg.toString(), e)

  @JvmStatic
  fun log(tag: String, msg: String?) {
    Log.d(tag, msg.toString())
  }

  @JvmStatic
  fun logDebug(tag: String, msg: String?) {
    Log.d(tag, msg.toString())
  }

  @JvmStatic
  fun printLog(tag: String, msg: String?) {
    Log.i(tag, msg.toString())
  }

  /**
   * With no args it calls the one-argument getString, so the resource text comes back unformatted
   * and a literal percent sign stays as it is.
   */
  @JvmStatic
  fun getString(resId: Int, vararg args: Any): String {
    val context = app.context.AppContext.getAppContext()
    return if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
  }

  @JvmStatic
  fun dpIntToPx(dp: Int): Int = app.compose.dpIntToPx(dp)

  @JvmStatic
  fun tryClose(closeable: Closeable?): Boolean = app.ads.tryClose(closeable)

  @JvmStatic
  fun closeQuietly(closeable: Closeable?) = closeSilently(closeable)

  @JvmStatic
  fun checkRadix(radix: Int) = app.ads.checkRadix(radix)

  @JvmStatic
  fun isHttpScheme(scheme: String?): Boolean = scheme.isHttpScheme()

  /** A uri without a scheme, or with the file scheme, names a file on this device. */
  @JvmStatic
  fun isLocalUri(uri: android.net.Uri): Boolean = uri.scheme.isNullOrEmpty() || uri.scheme == "file"

  @JvmStatic
  fun isPassReason(reason: AdFailReason): Boolean = reason.isPassReason()

  @JvmStatic
  fun renameCompat(context: Context, source: File, to: File): Boolean = app.ads.renameCompat(context, source, to)

  @JvmStatic
  fun makeDirectories(context: Context, file: File) = app.ads.makeDirectories(context, file)

  @JvmStatic
  fun mkdirs(context: Context, file: File) = app.ads.makeDirectories(context, file)

  @JvmStatic
  fun decryptMediaFile(context: Context, index: EncryptIndex?, sourcePath: String?, desPath: String?): Boolean =
    app.ads.decryptMediaFile(context, index, sourcePath, desPath)

  /** Writes the bitmap to the file, replacing it; returns false when the write fails. */
  @JvmStatic
  @JvmOverloads
  fun saveBitmap(
    file: File,
    bitmap: android.graphics.Bitmap,
    format: android.graphics.Bitmap.CompressFormat = android.graphics.Bitmap.CompressFormat.PNG,
    quality: Int = 100
  ): Boolean = try {
    // The mkdirs result is not checked. If the folder is still missing, FileOutputStream throws
    // and false is returned.
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(format, quality, it) }
  } catch (e: IOException) {
    false
  }

  @JvmStatic
  fun getAudioTitle(info: com.raldanor.ta.database.entity.audio.AudioInfo): String =
    info.getDisplayTitle()

  /** getAlbumOrDefault gives the artist: the user's, then the fixed one, then the tag's. */
  @JvmStatic
  fun getAudioArtist(info: com.raldanor.ta.database.entity.audio.AudioInfo): String =
    info.getAlbumOrDefault()
}
