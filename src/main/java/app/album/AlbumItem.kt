/*
 * Album row model that can also stand in for an ad slot through its AdItem base; equality, hashing
 * and text use only name, count and cover.
 */
package app.album

import ads2.AdItem

data class AlbumItem(val name: String, val count: Int, val cover: String): AdItem() {
    /**
     * Ad fields inherited from AdItem, such as isAd, are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is AlbumItem) return false;
        if (name != other.name) return false;
        if (count != other.count) return false;
        if (cover != other.cover) return false;
        return true;
    }

    override fun hashCode(): Int {
        return 31*(31*name.hashCode() + count) +  cover.hashCode();
    }

    override fun toString(): String {
        return "UIAlbumInfo(name=$name, count=$count, cover=$cover)"
    }
}
