/*
 * Gathers storage helpers: checking and deleting document paths, validating close codes, and
 * XOR-masking a buffer in place through an okio cursor.
 */
package app.file

import activity.toReadableDocument
import kotlin.experimental.xor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer.UnsafeCursor

object StorageHelper : FileOperations {

  override fun canDelete(path: String): Boolean {
    return path.toReadableDocument()?.exists() ?: false
  }

  override suspend fun delete(path: String): Boolean {
    return withContext(Dispatchers.IO) {
      SafDeleteFileAction(path, null).invokeSuspend(Unit) as Boolean
    }
  }

  /** Returns an error message for the code [i], or null if it may be used. */
  @JvmStatic
  fun closeCodeMessage(i: Int): String? {
    // For example, 999 and 5000 fail the range check, 1005 and 2500 are reserved, and 1000 or 3000
    // return null.
    if (i !in 1000..4999) {
      return "Code must be in range [1000,5000): $i"
    } else if (i in 1004..1006 || i in 1015..2999) {
      return "Code $i is reserved and may not be used."
    }
    return null
  }

  @JvmStatic
  fun applyXorMask(cursor: UnsafeCursor, key: ByteArray) {
    var j = 0
    do {
      val data = cursor.data
      if (data != null) {
        var index = cursor.start
        val end = cursor.end
        while (index < end) {
          // j carries over between segments, so the key keeps cycling across segment boundaries;
          // an empty key makes this modulo throw ArithmeticException.
          j %= key.size
          val maskCopy = j

          //如果一个值a被执行同样的异或, 两次, 则原值不变:
          // a ^ b ^ b  = a
          data[index] = data[index] xor key[maskCopy] //xor
          j = maskCopy + 1
          index++
        }
      }
      if (cursor.offset == cursor.buffer!!.size) {
        throw IllegalStateException("no more bytes")
      }
      val offset = cursor.offset
    } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
  }
}
