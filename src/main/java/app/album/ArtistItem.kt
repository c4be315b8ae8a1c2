/*
 * Artist row model that can also stand in for an ad slot through its AdItem base; equality,
 * hashing and text use only name, count and iconName.
 */
package app.album

import ads2.AdItem

data class ArtistItem(val name: String, val count: Int, val iconName: String): AdItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is ArtistItem) return false;
        if (name != other.name) return false;
        if (count != other.count) return false;
        if (iconName != other.iconName) return false;
        return true;
    }

    /**
     * Same 31-multiplier scheme as AlbumItem; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        return 31*(31*name.hashCode() + count) +  iconName.hashCode();
    }

    override fun toString(): String {
        return "UIArtistInfo(name=$name, count=$count, iconName=$iconName)"
    }
}
