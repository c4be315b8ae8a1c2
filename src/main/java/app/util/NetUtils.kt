package app.util

import android.net.Uri
import app.ads.CommonUtils
import okhttp3.internal.parseHexDigit
import app.media.audio.AudioRepo
import kotlinx.coroutines.channels.ReceiveChannel
import java.io.File
import java.net.IDN
import java.net.InetAddress
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException

object NetUtils {
    /**
     * A zero-length array has no elements to change, so one instance is shared.
     */
    @JvmField
    val EMPTY_INTS: IntArray = IntArray(0)

    @JvmField
    val EMPTY_LONGS: LongArray = LongArray(0)

    @JvmField
    val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any?>(0)
    /**
     * Performs a binary search to find [value] in the first [size] elements of the array.
     *
     * If the value is not found, the function returns the bitwise complement (inv) of the index
     * where it should be inserted to maintain the sorted order, like [Arrays.binarySearch].
     */
    fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
        var low = 0
        var high = size - 1

        while (low <= high) {
            // Using ushr 1 keeps the midpoint correct even if low + high overflows Int.
            val middle = (low + high) ushr 1
            val midValue = array[middle]

            if (midValue < value) {
                low = middle + 1
            } else if (midValue > value) {
                high = middle - 1
            } else {
                return middle // value found
            }
        }
        // Searching 4 in sorted [1,3,5] ends with low 2 and returns -3. When size is 0 it returns
        // -1. With duplicates, any matching index may be returned.
        return low.inv() // value not present
    }

    /**
     * Binary search for [value] in the first [toIndex] elements of [array].
     *
     * If the value was found, returns its index, otherwise returns the bitwise complement
     * of the insertion point.
     */
    fun binarySearchLongs(array: LongArray, toIndex: Int, value: Long): Int {
        var left = 0
        var right = toIndex - 1
        while (left <= right) {
            val middle = (left + right) ushr 1
            val middleValue = array[middle]
            if (middleValue < value) {
                left = middle + 1
            } else if (middleValue <= value) { // middleValue == value
                return middle //index
            } else {
                right = middle - 1
            }
        }
        return left.inv() //insert before
    }

    /**
     * Cancels [channel] with [cause]. If the cause is not a CancellationException,
     * it is wrapped into one.
     */
    fun cancelChannel(channel: ReceiveChannel<*>, cause: Throwable?) {
        val exception = if (cause != null) {
            // The elvis operator binds looser than .also, so initCause runs only on the new
            // wrapper. An existing CancellationException passes through unchanged.
            cause as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed")
                .also { it.initCause(cause) }
        } else {
            null
        }
        // A null cause cancels without a specific exception.
        channel.cancel(exception)
    }

    // Decodes an IPv6 address from input[start, limit), including an embedded IPv4 suffix.
    fun parseIpv6(start: Int, limit: Int, input: String): InetAddress? {
        val address = ByteArray(16)
        var pointer = start
        var byteIndex = 0
        var doubleColonIndex = -1
        var groupOffset = -1
        while (pointer < limit) {
            // Sixteen bytes are already filled and input remains, so there are more than eight
            // groups.
            if (byteIndex == 16) {
                return null // Too many groups.
            }
            // Checking pointer + 2 <= limit keeps a "::" match inside the range, since input may
            // continue past limit, for example with a closing "]".
            if (pointer + 2 <= limit && input.startsWith("::", pointer)) {
                // If we already have a "::" then we have invalid input
                if (doubleColonIndex != -1) {
                    return null
                }
                pointer += 2
                // Reserving one zero group for "::" means it always stands for at least one group,
                // so "::" plus eight more groups trips the too-many-groups check.
                byteIndex += 2
                // Bytes written from this index onward are moved to the end of the array once
                // parsing stops.
                doubleColonIndex = byteIndex
                // We reached the end after "::", can return here
                if (pointer == limit) {
                    break
                }
            } else if (byteIndex != 0) {
                // We have a new group but it doesn't start with "::".
                if (input.startsWith(":", pointer)) {
                    pointer++
                } else if (input.startsWith(".", pointer)) {
                    // The last group was the start of an embedded IPv4 address;
                    // parse it into the last four bytes.
                    val ipv4Offset = byteIndex - 2
                    var b = ipv4Offset
                    // The group just read as hex is re-read from its first character as dotted
                    // decimal, overwriting its two bytes.
                    var ipv4Pointer = groupOffset
                    var ipv4Valid = false
                    while (true) {
                        if (ipv4Pointer >= limit) {
                            // Valid only if input ends after exactly four bytes, so "1.2.3" fails.
                            ipv4Valid = b == ipv4Offset + 4
                            break
                        }
                        // Reaching byte 16 with input left means too many parts.
                        if (b == 16) break
                        if (b != ipv4Offset) {
                            // Expect an embedded '.' between bytes.
                            if (input[ipv4Pointer] != '.') break
                            ipv4Pointer++ // Past '.'.
                        }

                        // Parse the embedded IPv4 byte into an integer.
                        var digitEnd = ipv4Pointer
                        var ipv4Byte = 0
                        var invalidByte = false
                        while (digitEnd < limit) {
                            val c = input[digitEnd]
                            if (c < '0' || c > '9') break
                            // A leading 0 followed by more digits is rejected, so "0" passes but
                            // "00" and "01" do not.
                            if (ipv4Byte == 0 && ipv4Pointer != digitEnd) { // Reject '01' etc.
                                invalidByte = true
                                break
                            }
                            ipv4Byte =
                                ipv4Byte * 10 + (c.code - '0'.code) // Accumulate digit.
                            if (ipv4Byte > 255) { // Reject values >255.
                                invalidByte = true
                                break
                            }
                            digitEnd++
                        }

                        // Defend against '..4' or similar.
                        if (invalidByte || digitEnd - ipv4Pointer == 0) break

                        // Store the parsed address
                        address[b++] = ipv4Byte.toByte()
                        ipv4Pointer = digitEnd
                    }
                    if (!ipv4Valid) return null
                    // An embedded IPv4 address takes the place of two hex groups.
                    byteIndex += 2
                    break
                } else {
                    return null // Invalid input.
                }
            }

            groupOffset = pointer

            // Read a hex group.
            var value = 0
            while (pointer < limit) {
                // Reading stops at the first character for which r returns -1, and the next
                // iteration handles that character.
                val hexDigit = input[pointer].parseHexDigit()
                if (hexDigit == -1) break
                value = (value shl 4) + hexDigit
                pointer++
            }

            val groupLength = (pointer - groupOffset)
            // Allowing at most four digits keeps value within 16 bits for the two bytes below.
            if (groupLength == 0 || 4 < groupLength) {
                return null // Can't be empty or more than 4 chars.
            }

            // Store the value into the byte array.
            address[byteIndex++] = (value ushr 8 and 0xff).toByte()
            address[byteIndex++] = (value and 0xff).toByte()
        }
        // All bytes filled.
        if (byteIndex != 16) {
            // If an IPv6 address does not contain "::" it's expected to be exactly 16 bytes long.
            if (doubleColonIndex == -1) return null // Address is too short.

            // Shift the bytes after "::" to the end.
            val bytesAfterDoubleColon = byteIndex - doubleColonIndex
            // For "::1", bytes 2..3 hold 00 01, so bytesAfterDoubleColon is 2. They move to
            // 14..15, and bytes 2..13 are zeroed.
            val destPos = 16 - bytesAfterDoubleColon
            System.arraycopy(address, doubleColonIndex, address, destPos, bytesAfterDoubleColon)
            Arrays.fill(
                address, doubleColonIndex,
                destPos, 0.toByte()
            )
        }
        return InetAddress.getByAddress(address)
    }

    /**
     * 生成今天指定小时的时间戳（毫秒）
     * @param hourOfDay 小时 (0-23)
     * @return 时间戳 (毫秒)
     */
    fun getTodayAtHourMillis(hourOfDay: Int): Long {
        // 获取今天小时的值
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    }

    @JvmStatic
    fun getPathFromUri(path:String?):String?{
        // Null or empty input returns "" rather than null.
        if(isNullOrEmpty(path)){
            return ""
        }
        var uri = Uri.parse(path!!.trim())
        // Input with no scheme, a file scheme, or no path is tried as a file. The file URI is used
        // only if the file exists, otherwise the parsed uri's path, which may be null.
        if (uri.scheme == null || uri.scheme.equals("file") || isNullOrEmpty(uri.path)) {
            val file = File(path)
            if (file.exists()) uri = Uri.fromFile(file)}
        return  uri.path
    }
    @JvmStatic
     fun isNullOrEmpty(path: String?):Boolean{
        return path == null || path.length ==0
    }

    fun createRequest(audioRepo: AudioRepo,path:String,isRescan:Boolean): Pair<*, *> {
       return audioRepo.loadFolderAudioToDb(path,isRescan,null)

    }

     fun String.canonicalizeHost(): String? {
        val decoded = this
        // IPv6 hosts may be wrapped in square brackets.
        if (decoded.contains(":")) {
            // Any host containing ':' is parsed as IPv6, and a parse failure returns null.
            val inetAddress = when {
                decoded.startsWith("[") && decoded.endsWith("]") -> {
                    parseIpv6(1, decoded.length - 1,decoded)
                }

                else -> {
                    parseIpv6(0, decoded.length,decoded)
                }
            }
            if (inetAddress == null) return null
            val address = inetAddress.address

            if (address.size == 16) {
                // IPv6 format (128 bits)
                // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
                // A run must be longer than one group.
                // If there are multiple equal runs, the first one is used.
                var longestRunOffset = -1
                var longestRunLength = 0
                run {
                    var i = 0
                    while (i < address.size) {
                        var currentRunOffset = i
                        // i only takes even values below 16 here, so address[i + 1] stays in
                        // range.
                        while (i < 16 && address[i] == 0.toByte() && address[i + 1] == 0.toByte()) {
                            i += 2
                        }
                        val currentRunLength = i - currentRunOffset
                        // A length of at least 4 bytes means two groups. Strict greater-than keeps
                        // the first of equal runs.
                        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                            longestRunOffset = currentRunOffset
                            longestRunLength = currentRunLength
                        }
                        // Steps past the non-zero group that ended the run.
                        i += 2
                    }
                }

                // Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes is collapsed to "::".
                val result = okio.Buffer()
                // For 1:0:0:0:0:0:0:2 the run starts at byte 2 with length 12, so one "::" sits
                // between the groups 1 and 2.
                var i = 0
                while (i < address.size) {
                    if (i == longestRunOffset) {
                        result.writeUtf8CodePoint(':'.code)
                        i += longestRunLength // Jump past the zero segment
                        // A run reaching the end, as in "1::", needs this second ':'. A run at
                        // offset 0 gets its second ':' from the next group's separator.
                        if (i == 16) {
                            result.writeUtf8CodePoint(':'.code) // As a special case, trailing ':' in address is appended
                        }
                        continue
                    }
                    if (i > 0) {
                        result.writeUtf8CodePoint(':'.code) // Separator between segments
                    }
                    val segment = ((address[i].toInt() and 0xff) shl 8) or (address[i + 1].toInt() and 0xff)
                    result.writeHexadecimalUnsignedLong(segment.toLong()) // Append the 16-bit segment as hex
                    i += 2
                }

                return result.readUtf8()
            }
            if (address.size == 4) {
                // 处理 IPv4 地址（返回标准 IPv4）
                return inetAddress.hostAddress
            }

            // Impossible
            throw AssertionError("Invalid IPv6 address: '$this'")
        }
        try {
            // IDN.toASCII throws IllegalArgumentException for input it cannot convert, and the
            // catch below turns that into null.
            val lowercased = IDN.toASCII(decoded)
                .lowercase(Locale.US)
            if (lowercased.isEmpty()) return null

            // Confirm that the lowercased string doesn't contain any forbidden characters.
            if (lowercased.any { c ->
                    c.code <= 31 || c.code >= 127 ||  // Forbidden ASCII characters: ' ', '#', '%', '/', ':', '?', '@',
                            // '[', '\', and ']'.
                            " #%/:?@[\\]".indexOf(c) != -1
                }) {
                return null // The canonicalized host is not well-formed.
            }
            return lowercased
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    fun parseUInt(s: String): UInt? {
        CommonUtils.checkRadix(10)

        val length = s.length
        // An empty string gives null, not 0.
        if (length == 0) return null

        var index = 0

        val firstChar = s[0]
        // '+' and '-' sort below '0'. Only '+' followed by more characters continues, while "-5"
        // and "+" return null.
        if (firstChar < '0') {
            index++
            if (length == 1 || firstChar != '+') return null
        }

        // Start with the cutoff for radix 36 and narrow it to the radix-10 cutoff once exceeded.
        val limitForMaxRadix = 119304647u
        var limitBeforeMul = limitForMaxRadix
        var result = 0u

        while (index < length) {
            val digit = Character.digit(s[index].code, 10)
            if (digit < 0) {
                return null
            }
            // On first passing the cutoff it narrows to UInt.MAX_VALUE / 10 = 429496729. Exceeding
            // that, or passing again, means the multiply would overflow.
            if (result > limitBeforeMul) {
                if (limitBeforeMul != limitForMaxRadix) return null
                limitBeforeMul = UInt.MAX_VALUE / 10u
                if (result > limitBeforeMul) return null
            }

            val beforeAdding = result * 10u
            result = beforeAdding + digit.toUInt()
            // Addition wraps on overflow. For "4294967296", 429496729 * 10 = 4294967290, and
            // adding 6 wraps to 0, which is below beforeAdding.
            if (result < beforeAdding) return null

            index++
        }

        return result
    }

    fun String.parseULong(): ULong? {
        CommonUtils.checkRadix(10)

        val length = length
        if (length == 0) return null

        var index = 0

        val firstChar = this[0]
        if (firstChar < '0') {
            index++

            // NB: Signed version accepts "-" and "+"
            if (length == 1 || firstChar != '+') return null
        }

        // Start with the cutoff for radix 36 and narrow it to the radix-10 cutoff once exceeded.
        val radix = 10uL
        // This is ULong.MAX_VALUE / 36, used as in parseUInt.
        val limitForMaxRadix = 512409557603043100uL
        var limitBeforeMul = limitForMaxRadix
        var result = 0uL

        while (index < length) {
            val digit = Character.digit(this[index].code, 10)
            if (digit < 0) return null
            if (result > limitBeforeMul) {
                if (limitBeforeMul != limitForMaxRadix) return null
                limitBeforeMul = ULong.MAX_VALUE / radix
                if (result > limitBeforeMul) return null
            }

            val beforeAdding = result * radix
            result = beforeAdding + digit.toUInt()
            // Wrap check as in parseUInt, so "18446744073709551616" returns null.
            if (result < beforeAdding) return null

            index++
        }

        return result
    }
}
