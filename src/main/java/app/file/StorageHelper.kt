package app.file

import activity.toReadableDocument
import androidx.cardview.widget.`CardView$a`
import kotlin.experimental.xor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer.UnsafeCursor
import androidx.compose.ui.text.font.FontWeight
import androidx.cardview.widget.CardViewDelegate
import androidx.cardview.widget.RoundRectDrawable
import androidx.cardview.widget.RoundRectDrawableWithShadow

object StorageHelper : FileOperations {

  override fun canDelete(path: String): Boolean {
    return path.toReadableDocument()?.e() ?: false
  }

  override suspend fun delete(path: String): Boolean {
    return withContext(Dispatchers.IO) {
      SafDeleteFileAction(path)
    }
  }

  /** Returns an error message for the code [i], or null if it may be used. */
  @JvmStatic
  fun closeCodeMessage(i: Int): String? {
    // Only 1000 to 4999 are accepted, minus 1004 to 1006 and 1015 to 2999. For example, 1000 and
    // 3000 give null, while 999 and 1005 give a message.
    if (i !in 1000..4999) {
      return "Code must be in range [1000,5000): $i"
    } else if (i in 1004..1006 || i in 1015..2999) {
      return "Code $i is reserved and may not be used."
    }
    return null
  }

  @JvmStatic
  fun computeFlags(protocol: FontWeight, clientNoContextTakeover: Int): Int {
    val permessageDeflate =
      (protocol >= FontWeight.d) 
    val clientEnabled = clientNoContextTakeover == 1 
    return if (clientEnabled && permessageDeflate) {
      0x03
    } else if (permessageDeflate) {
      0x01
    } else if (clientEnabled) {
      0x02
    } else {
      0x00
    }
  }

  @JvmStatic
  fun applyXorMask(cursor: UnsafeCursor, key: ByteArray) {
    // j carries the key position across segments, so masking continues where the last segment
    // stopped. Applying it twice restores the data. An empty key throws ArithmeticException at the
    // first masked byte.
    var j = 0
    do {
      val data = cursor.data
      if (data != null) {
        var index = cursor.start
        val end = cursor.end
        while (index < end) {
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

  fun setShadowRadius(cardViewDelegate: CardViewDelegate, radius: Float) {
    cardViewDelegate as `CardView$a`
    val cardDrawable = cardViewDelegate.a as RoundRectDrawable
    val addPaddingForCorners = cardViewDelegate.`this$0`.useCompatPadding
    val preventCornerOverlap = cardViewDelegate.`this$0`.preventCornerOverlap

    // Redraws only when the radius or either padding flag changed, but padding is recomputed every
    // time.
    if (radius != cardDrawable.e
      || cardDrawable.f != addPaddingForCorners
      || cardDrawable.g != preventCornerOverlap
    ) {
      cardDrawable.e = radius
      cardDrawable.f = addPaddingForCorners
      cardDrawable.g = preventCornerOverlap
      cardDrawable.c(null)
      cardDrawable.invalidateSelf()
    }
    updatePadding(cardViewDelegate)
  }

  fun updatePadding(cardViewDelegate: CardViewDelegate) {
    cardViewDelegate as `CardView$a`
    if (!cardViewDelegate.`this$0`.useCompatPadding) {
      cardViewDelegate.a(0, 0, 0, 0)
      return
    }
    val drawable = cardViewDelegate.a
    val prevRadius = (drawable as RoundRectDrawable).e
    val prevLightRadius = drawable.a
    // With preventCornerOverlap, (1 - RoundRectDrawableWithShadow.a) times the drawable's a is added. Every inset is
    // rounded up to whole pixels.
    val radius = if (cardViewDelegate.`this$0`.preventCornerOverlap) {
      ((1.0 - RoundRectDrawableWithShadow.a) * prevLightRadius + prevRadius).toFloat()
    } else {
      prevRadius
    }
    val vOffset = RoundRectDrawableWithShadow.a(
      prevRadius, prevLightRadius, cardViewDelegate.`this$0`.preventCornerOverlap
    )
    cardViewDelegate.a(
      Math.ceil(radius.toDouble()).toInt(),
      Math.ceil(vOffset.toDouble()).toInt(),
      Math.ceil(radius.toDouble()).toInt(),
      Math.ceil(vOffset.toDouble()).toInt()
    )
  }
}
