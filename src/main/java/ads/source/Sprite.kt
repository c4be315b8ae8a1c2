/*
 * Holds one animation frame: the image name and offsetY from the constructor, plus a fixed offsetX
 * of 0 and frameGap of 3. Equality, hashing and toString all use these four values.
 */
package ads.source

class Sprite(
    val offsetY: Int, val name: String,
) {
    val offsetX: Int = 0
    val frameGap: Int = 3

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Sprite) return false
        return name == other.name &&
            offsetX == other.offsetX &&
            offsetY == other.offsetY &&
            frameGap == other.frameGap
    }

    override fun hashCode(): Int =
        ((name.hashCode() * 31 + offsetX) * 31 + offsetY) * 31 + frameGap

    override fun toString(): String =
        "Sprite(name=$name, offsetX=$offsetX, offsetY=$offsetY, frameGap=$frameGap)"
}
