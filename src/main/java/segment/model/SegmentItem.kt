package segment.model

/**
 * Byte span is inclusive: startInFile 100, segmentLength 50 gives lastByte 149.
 */
data class SegmentItem(
    val startInFile: Long,
    val segmentLength: Long,
    val url: String?,
    val name: String,
) {
    // Offset of the segment's last byte in the file.
    val lastByte by lazy { startInFile + segmentLength - 1 }
}
